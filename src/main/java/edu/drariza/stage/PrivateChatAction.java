/*
 * Defines the three wire numbers of a private-chat action, 0 to 2, and converts between them and
 * constants so Wire messages can carry the action as a varint. The nested adapter relies on
 * fromValue returning null to reject any other number.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PrivateChatAction implements WireEnum {
  PrivateChatActionUnknown(0),

  PrivateChatActionAccept(1),

  PrivateChatActionRefuse(2);

  public static final ProtoAdapter<PrivateChatAction> ADAPTER = new ProtoAdapter_PrivateChatAction();

  private final int value;

  PrivateChatAction(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static PrivateChatAction fromValue(int value) {
    switch (value) {
      case 0: return PrivateChatActionUnknown;
      case 1: return PrivateChatActionAccept;
      case 2: return PrivateChatActionRefuse;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_PrivateChatAction extends EnumAdapter<PrivateChatAction> {
    ProtoAdapter_PrivateChatAction() {
      super(PrivateChatAction.class);
    }

    @Override
    protected PrivateChatAction fromValue(int value) {
      return PrivateChatAction.fromValue(value);
    }
  }
}
