/*
 * Maps the wire numbers 0 and 1 to enum constants and back, for message fields such as
 * AuditInfo.audit_scene.
 */
package edu.drariza.common;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum AuditScene implements WireEnum {
  AuditSceneUnknown(0),

  AuditSceneStage(1);

  public static final ProtoAdapter<AuditScene> ADAPTER = new ProtoAdapter_AuditScene();

  private final int value;

  AuditScene(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static AuditScene fromValue(int value) {
    // Any number other than 0 or 1 yields null. The adapter turns that null into
    // EnumConstantNotFoundException for the calling decoder.
    switch (value) {
      case 0: return AuditSceneUnknown;
      case 1: return AuditSceneStage;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_AuditScene extends EnumAdapter<AuditScene> {
    ProtoAdapter_AuditScene() {
      super(AuditScene.class);
    }

    @Override
    protected AuditScene fromValue(int value) {
      return AuditScene.fromValue(value);
    }
  }
}
