/*
 * Maps the eight honor kinds to the protobuf numbers 0 to 7 and back. MemberInfo uses this type
 * for its repeated honor_type_list field. getValue supplies the number written out, and fromValue,
 * called through the nested adapter when reading, maps it back.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PkHonorType implements WireEnum {
  PkHonorTypeUnknown(0),

  PkHonorTypeContributionStar(1),

  PkHonorTypeTheFlash(2),

  PkHonorTypeIntelligent(3),

  PkHonorTypePositive(4),

  PkHonorTypeInteractionStar(5),

  PkHonorTypePersevere(6),

  PkHonorTypeIndispensable(7);

  public static final ProtoAdapter<PkHonorType> ADAPTER = new ProtoAdapter_PkHonorType();

  private final int value;

  PkHonorType(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * An unlisted number such as 9 yields null. MemberInfo's decoder then keeps it as an unknown tag
   * 7 field instead of a list element.
   */
  public static PkHonorType fromValue(int value) {
    switch (value) {
      case 0: return PkHonorTypeUnknown;
      case 1: return PkHonorTypeContributionStar;
      case 2: return PkHonorTypeTheFlash;
      case 3: return PkHonorTypeIntelligent;
      case 4: return PkHonorTypePositive;
      case 5: return PkHonorTypeInteractionStar;
      case 6: return PkHonorTypePersevere;
      case 7: return PkHonorTypeIndispensable;
      default: return null;
    }
  }

  private static final class ProtoAdapter_PkHonorType extends EnumAdapter<PkHonorType> {
    ProtoAdapter_PkHonorType() {
      super(PkHonorType.class);
    }

    @Override
    protected PkHonorType fromValue(int value) {
      return PkHonorType.fromValue(value);
    }
  }
}
