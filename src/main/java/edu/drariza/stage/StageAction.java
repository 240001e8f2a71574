/*
 * StageAction lists the stage actions a protobuf message can carry and ties each constant to its
 * fixed wire number, 0 through 9. fromValue does the reverse lookup, and the nested EnumAdapter
 * uses it to decode numbers read from the wire.
 */
package edu.drariza.stage;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum StageAction implements WireEnum {
  StageActionUnknown(0),

  StageActionOnTopStage(1),

  StageActionOnBottomDefaultStage(2),

  StageActionOnBottomPositionStage(3),

  StageActionBackTopStage(4),

  StageActionOffStage(5),

  StageActionAllBackTopStage(6),

  StageActionOffStageWithoutOnTop(7),

  StageActionPause(8),

  StageActionResume(9);

  public static final ProtoAdapter<StageAction> ADAPTER = new ProtoAdapter_StageAction();

  /**
   * The number written on the wire for this constant; it is set from the argument in each
   * declaration above and never changes.
   */
  private final int value;

  StageAction(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * Returns null for any number outside 0 to 9 rather than throwing, leaving it to the caller to
   * decide how an unrecognised action is handled.
   */
  public static StageAction fromValue(int value) {
    switch (value) {
      case 0: return StageActionUnknown;
      case 1: return StageActionOnTopStage;
      case 2: return StageActionOnBottomDefaultStage;
      case 3: return StageActionOnBottomPositionStage;
      case 4: return StageActionBackTopStage;
      case 5: return StageActionOffStage;
      case 6: return StageActionAllBackTopStage;
      case 7: return StageActionOffStageWithoutOnTop;
      case 8: return StageActionPause;
      case 9: return StageActionResume;
      default: return null;
    }
  }

  private static final class ProtoAdapter_StageAction extends EnumAdapter<StageAction> {
    ProtoAdapter_StageAction() {
      super(StageAction.class);
    }

    /**
     * Passes straight through to the static lookup, so the null it returns for an unmapped number
     * is how the adapter learns that no constant exists.
     */
    @Override
    protected StageAction fromValue(int value) {
      return StageAction.fromValue(value);
    }
  }
}
