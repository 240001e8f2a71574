/*
 * Maps each board action kind to the fixed integer it carries on the wire, and supplies the Wire
 * adapter that turns those integers back into constants when a message is read.
 */
package edu.drariza.board;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum ActionType implements WireEnum {
  ActionType_Unknown(0),
  ActionType_Stroke(1),
  ActionType_Visibility(2),
  ActionType_Clear(4),
  ActionType_Undo(5),
  ActionType_Redo(6),
  ActionType_Triangle(7),
  ActionType_Circle(8),
  ActionType_Move(9),
  ActionType_Scale(10),
  ActionType_Sticky_Change(11),
  ActionType_Text(12),
  ActionType_Trace(13),
  ActionType_Rectangle(14),
  ActionType_Eraser_Trace(15),
  ActionType_Dash_Line(16),
  ActionType_Segment(17),
  ActionType_Arrow(18),
  ActionType_Ellipse(19);

  /**
   * Shared adapter: Wire writes each constant through getValue and reads it back through
   * ProtoAdapter_ActionType.
   */
  public static final ProtoAdapter<ActionType> ADAPTER = new ProtoAdapter_ActionType();

  private final int value;

  ActionType(int value) {
    this.value = value;
  }

  /**
   * Inverse of getValue, done by switch rather than by ordinal because the numbers skip 3. From
   * Clear onward, value and declaration order differ, e.g. Clear is ordinal 3 but value 4. Any
   * other number, 3 included, yields null, which callers must handle.
   */
  public static ActionType fromValue(int value) {
    switch (value) {
      case 0: return ActionType_Unknown;
      case 1: return ActionType_Stroke;
      case 2: return ActionType_Visibility;
      case 4: return ActionType_Clear;
      case 5: return ActionType_Undo;
      case 6: return ActionType_Redo;
      case 7: return ActionType_Triangle;
      case 8: return ActionType_Circle;
      case 9: return ActionType_Move;
      case 10: return ActionType_Scale;
      case 11: return ActionType_Sticky_Change;
      case 12: return ActionType_Text;
      case 13: return ActionType_Trace;
      case 14: return ActionType_Rectangle;
      case 15: return ActionType_Eraser_Trace;
      case 16: return ActionType_Dash_Line;
      case 17: return ActionType_Segment;
      case 18: return ActionType_Arrow;
      case 19: return ActionType_Ellipse;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_ActionType extends EnumAdapter<ActionType> {
    ProtoAdapter_ActionType() {
      super(ActionType.class);
    }

    @Override
    protected ActionType fromValue(int value) {
      return ActionType.fromValue(value);
    }
  }
}
