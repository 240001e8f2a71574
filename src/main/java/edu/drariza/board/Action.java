/*
 * Defines an immutable protocol-buffer message, built on the Wire runtime, that carries one board
 * action. It holds an integer action code, two string fields, an edit state, and at most one of
 * eighteen payload messages such as a stroke, a shape, an undo or a text change. Instances come
 * from the nested Builder, whose payload setters each clear the other seventeen payload fields, so
 * chained setter calls never trip the constructor's at-most-one check. The nested adapter turns an
 * Action into bytes by writing every non-null field under its tag. It decodes by feeding each tag
 * into a fresh Builder and finishing with build(). Fields the adapter does not recognise are kept
 * as unknown-field bytes; they count in equals and hashCode and are written back out on encode.
 */
package edu.drariza.board;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

/**
 * Every field is final and set once in the constructor. To change a value, call newBuilder(), edit
 * the builder, and build() a new instance.
 */
public final class Action extends AndroidMessage<Action, Action.Builder> {
  /**
   * This is the one shared adapter that encodes, decodes and redacts Action. It is declared before
   * CREATOR because static fields initialise in source order; CREATOR would see null if the two
   * were swapped.
   */
  public static final ProtoAdapter<Action> ADAPTER = new ProtoAdapter_Action();

  /**
   * Lets Android rebuild an Action from a Parcel through ADAPTER, so parcel contents use the same
   * protobuf encoding as encode().
   */
  public static final Parcelable.Creator<Action> CREATOR = AndroidMessage.newCreator(ADAPTER);

  /**
   * A new Builder starts from these defaults. The eighteen payload fields have no default and
   * start as null.
   */
  public static final Integer DEFAULT_ACTION = 0;

  public static final String DEFAULT_TS = "";

  public static final String DEFAULT_SEQ_ID = "";

  public static final EditState DEFAULT_EDIT_STATE = EditState.EditState_Unknown;

  /**
   * Fixed stream version for Java serialization of the message class.
   */
  private static final long serialVersionUID = 0L;

  /**
   * This is a boxed Integer rather than an int, so it can be null. A null value is left out of the
   * encoded bytes and out of toString.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer action;

  /**
   * ts and seq_id are plain strings under tags 2 and 3. A null value is skipped by the adapter
   * rather than written as an empty string, and it hashes as 0.
   */
  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ts;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String seq_id;

  /**
   * Tagged 50, out of numeric sequence with its neighbours, and encode writes it right after tag
   * 3. Decoding matches by tag, not by position, so the order of fields in the bytes does not
   * matter. An enum number this build does not know is kept as an unknown field instead of being
   * dropped.
   */
  @WireField(
      tag = 50,
      adapter = "edu.drariza.board.EditState#ADAPTER"
  )
  public final EditState edit_state;

  /**
   * First of eighteen mutually exclusive payload fields, tags 4 through 21. At most one may be
   * non-null, which the constructor enforces and the Builder setters maintain. An Action with no
   * payload at all is legal.
   */
  @WireField(
      tag = 4,
      adapter = "edu.drariza.board.Stroke#ADAPTER"
  )
  public final Stroke stroke;

  @WireField(
      tag = 5,
      adapter = "edu.drariza.board.Visibility#ADAPTER"
  )
  public final Visibility visibility;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.board.Clear#ADAPTER"
  )
  public final Clear clear;

  @WireField(
      tag = 7,
      adapter = "edu.drariza.board.Undo#ADAPTER"
  )
  public final Undo undo;

  @WireField(
      tag = 8,
      adapter = "edu.drariza.board.Redo#ADAPTER"
  )
  public final Redo redo;

  @WireField(
      tag = 9,
      adapter = "edu.drariza.board.Triangle#ADAPTER"
  )
  public final Triangle triangle;

  @WireField(
      tag = 10,
      adapter = "edu.drariza.board.Circle#ADAPTER"
  )
  public final Circle circle;

  @WireField(
      tag = 11,
      adapter = "edu.drariza.board.Move#ADAPTER"
  )
  public final Move move;

  @WireField(
      tag = 12,
      adapter = "edu.drariza.board.Scale#ADAPTER"
  )
  public final Scale scale;

  @WireField(
      tag = 13,
      adapter = "edu.drariza.board.StickyChange#ADAPTER"
  )
  public final StickyChange sticky_change;

  @WireField(
      tag = 14,
      adapter = "edu.drariza.board.Text#ADAPTER"
  )
  public final Text text;

  @WireField(
      tag = 15,
      adapter = "edu.drariza.board.Trace#ADAPTER"
  )
  public final Trace trace;

  @WireField(
      tag = 16,
      adapter = "edu.drariza.board.Rectangle#ADAPTER"
  )
  public final Rectangle rectangle;

  @WireField(
      tag = 17,
      adapter = "edu.drariza.board.EraserTrace#ADAPTER"
  )
  public final EraserTrace eraser_trace;

  @WireField(
      tag = 18,
      adapter = "edu.drariza.board.DashLine#ADAPTER"
  )
  public final DashLine dashline;

  @WireField(
      tag = 19,
      adapter = "edu.drariza.board.Segment#ADAPTER"
  )
  public final Segment segment;

  @WireField(
      tag = 20,
      adapter = "edu.drariza.board.Arrow#ADAPTER"
  )
  public final Arrow arrow;

  /**
   * Last member of the exclusive group. A new payload field must be added to the constructor check
   * and its message, every Builder setter, equals, hashCode, toString, and each of the four
   * adapter methods.
   */
  @WireField(
      tag = 21,
      adapter = "edu.drariza.board.Ellipse#ADAPTER"
  )
  public final Ellipse ellipse;

  /**
   * Convenience form for callers with no unknown fields; it delegates with an empty byte string,
   * so equals treats the result like any freshly built message.
   */
  public Action(Integer action, String ts, String seq_id, EditState edit_state, Stroke stroke,
      Visibility visibility, Clear clear, Undo undo, Redo redo, Triangle triangle, Circle circle,
      Move move, Scale scale, StickyChange sticky_change, Text text, Trace trace, Rectangle rectangle,
      EraserTrace eraser_trace, DashLine dashline, Segment segment, Arrow arrow, Ellipse ellipse) {
    this(action, ts, seq_id, edit_state, stroke, visibility, clear, undo, redo, triangle, circle, move, scale, sticky_change, text, trace, rectangle, eraser_trace, dashline, segment, arrow, ellipse, ByteString.EMPTY);
  }

  /**
   * Full constructor, used by Builder.build() and the convenience constructor. It is the only
   * place the exclusive-group rule is checked.
   */
  public Action(Integer action, String ts, String seq_id, EditState edit_state, Stroke stroke,
      Visibility visibility, Clear clear, Undo undo, Redo redo, Triangle triangle, Circle circle,
      Move move, Scale scale, StickyChange sticky_change, Text text, Trace trace, Rectangle rectangle,
      EraserTrace eraser_trace, DashLine dashline, Segment segment, Arrow arrow, Ellipse ellipse,
      ByteString unknownFields) {
    // Java requires the superclass call first. The superclass keeps the adapter and the
    // unknown-field bytes that unknownFields() later returns.
    super(ADAPTER, unknownFields);
    // Counts the non-null payloads. With stroke and circle both set the count is 2 and the
    // constructor throws IllegalArgumentException. With zero or one set it proceeds. The scalar
    // fields action, ts, seq_id and edit_state are not part of this count.
    if (Internal.countNonNull(stroke, visibility, clear, undo, redo, triangle, circle, move, scale, sticky_change, text, trace, rectangle, eraser_trace, dashline, segment, arrow, ellipse) > 1) {
      throw new IllegalArgumentException("at most one of stroke, visibility, clear, undo, redo, triangle, circle, move, scale, sticky_change, text, trace, rectangle, eraser_trace, dashline, segment, arrow, ellipse may be non-null");
    }
    // Fields are stored by plain reference assignment. Nulls are accepted for every field,
    // including the four that a Builder would normally default.
    this.action = action;
    this.ts = ts;
    this.seq_id = seq_id;
    this.edit_state = edit_state;
    this.stroke = stroke;
    this.visibility = visibility;
    this.clear = clear;
    this.undo = undo;
    this.redo = redo;
    this.triangle = triangle;
    this.circle = circle;
    this.move = move;
    this.scale = scale;
    this.sticky_change = sticky_change;
    this.text = text;
    this.trace = trace;
    this.rectangle = rectangle;
    this.eraser_trace = eraser_trace;
    this.dashline = dashline;
    this.segment = segment;
    this.arrow = arrow;
    this.ellipse = ellipse;
  }

  /**
   * Copies every field and the unknown-field bytes into a new builder, so building it straight
   * away gives an equal Action. Later edits to the builder never reach this instance because its
   * fields are final.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.action = action;
    builder.ts = ts;
    builder.seq_id = seq_id;
    builder.edit_state = edit_state;
    builder.stroke = stroke;
    builder.visibility = visibility;
    builder.clear = clear;
    builder.undo = undo;
    builder.redo = redo;
    builder.triangle = triangle;
    builder.circle = circle;
    builder.move = move;
    builder.scale = scale;
    builder.sticky_change = sticky_change;
    builder.text = text;
    builder.trace = trace;
    builder.rectangle = rectangle;
    builder.eraser_trace = eraser_trace;
    builder.dashline = dashline;
    builder.segment = segment;
    builder.arrow = arrow;
    builder.ellipse = ellipse;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    // Identity short-cut first. A non-Action, including null, is unequal because instanceof is
    // false for null.
    if (other == this) return true;
    if (!(other instanceof Action)) return false;
    Action o = (Action) other;
    // Unknown-field bytes are compared first, so two Actions with the same known fields but
    // different unrecognised data are not equal. Internal.equals treats two nulls as equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(action, o.action)
        && Internal.equals(ts, o.ts)
        && Internal.equals(seq_id, o.seq_id)
        && Internal.equals(edit_state, o.edit_state)
        && Internal.equals(stroke, o.stroke)
        && Internal.equals(visibility, o.visibility)
        && Internal.equals(clear, o.clear)
        && Internal.equals(undo, o.undo)
        && Internal.equals(redo, o.redo)
        && Internal.equals(triangle, o.triangle)
        && Internal.equals(circle, o.circle)
        && Internal.equals(move, o.move)
        && Internal.equals(scale, o.scale)
        && Internal.equals(sticky_change, o.sticky_change)
        && Internal.equals(text, o.text)
        && Internal.equals(trace, o.trace)
        && Internal.equals(rectangle, o.rectangle)
        && Internal.equals(eraser_trace, o.eraser_trace)
        && Internal.equals(dashline, o.dashline)
        && Internal.equals(segment, o.segment)
        && Internal.equals(arrow, o.arrow)
        && Internal.equals(ellipse, o.ellipse);
  }

  @Override
  public int hashCode() {
    // The hash is cached in the inherited hashCode field, with 0 meaning not yet computed. A
    // message whose hash really works out to 0 is recomputed on every call, but always to the same
    // value.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each field folds in as result * 37 + fieldHash, and a null field adds 0. For example,
      // Integer 3 hashes to 3, so an action of 3 adds 3 after the running total is multiplied by
      // 37. Overflow wraps silently in int arithmetic.
      result = result * 37 + (action != null ? action.hashCode() : 0);
      result = result * 37 + (ts != null ? ts.hashCode() : 0);
      result = result * 37 + (seq_id != null ? seq_id.hashCode() : 0);
      result = result * 37 + (edit_state != null ? edit_state.hashCode() : 0);
      result = result * 37 + (stroke != null ? stroke.hashCode() : 0);
      result = result * 37 + (visibility != null ? visibility.hashCode() : 0);
      result = result * 37 + (clear != null ? clear.hashCode() : 0);
      result = result * 37 + (undo != null ? undo.hashCode() : 0);
      result = result * 37 + (redo != null ? redo.hashCode() : 0);
      result = result * 37 + (triangle != null ? triangle.hashCode() : 0);
      result = result * 37 + (circle != null ? circle.hashCode() : 0);
      result = result * 37 + (move != null ? move.hashCode() : 0);
      result = result * 37 + (scale != null ? scale.hashCode() : 0);
      result = result * 37 + (sticky_change != null ? sticky_change.hashCode() : 0);
      result = result * 37 + (text != null ? text.hashCode() : 0);
      result = result * 37 + (trace != null ? trace.hashCode() : 0);
      result = result * 37 + (rectangle != null ? rectangle.hashCode() : 0);
      result = result * 37 + (eraser_trace != null ? eraser_trace.hashCode() : 0);
      result = result * 37 + (dashline != null ? dashline.hashCode() : 0);
      result = result * 37 + (segment != null ? segment.hashCode() : 0);
      result = result * 37 + (arrow != null ? arrow.hashCode() : 0);
      result = result * 37 + (ellipse != null ? ellipse.hashCode() : 0);
      // Safe to cache because every field is final, so the value can never change after
      // construction.
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Every present field is appended with a leading ", ", and the first two characters are
    // swapped for the class prefix at the end. This avoids tracking whether a field is the first
    // one written.
    StringBuilder builder = new StringBuilder();
    if (action != null) builder.append(", action=").append(action);
    if (ts != null) builder.append(", ts=").append(ts);
    if (seq_id != null) builder.append(", seq_id=").append(seq_id);
    if (edit_state != null) builder.append(", edit_state=").append(edit_state);
    if (stroke != null) builder.append(", stroke=").append(stroke);
    if (visibility != null) builder.append(", visibility=").append(visibility);
    if (clear != null) builder.append(", clear=").append(clear);
    if (undo != null) builder.append(", undo=").append(undo);
    if (redo != null) builder.append(", redo=").append(redo);
    if (triangle != null) builder.append(", triangle=").append(triangle);
    if (circle != null) builder.append(", circle=").append(circle);
    if (move != null) builder.append(", move=").append(move);
    if (scale != null) builder.append(", scale=").append(scale);
    if (sticky_change != null) builder.append(", sticky_change=").append(sticky_change);
    if (text != null) builder.append(", text=").append(text);
    if (trace != null) builder.append(", trace=").append(trace);
    if (rectangle != null) builder.append(", rectangle=").append(rectangle);
    if (eraser_trace != null) builder.append(", eraser_trace=").append(eraser_trace);
    if (dashline != null) builder.append(", dashline=").append(dashline);
    if (segment != null) builder.append(", segment=").append(segment);
    if (arrow != null) builder.append(", arrow=").append(arrow);
    if (ellipse != null) builder.append(", ellipse=").append(ellipse);
    // A message with only action 3 builds ", action=3", and replacing characters 0 to 2 gives
    // "Action{action=3}". If every field is null the buffer is empty, replace clamps its end to
    // the length, and the result is "Action{}".
    return builder.replace(0, 2, "Action{").append('}').toString();
  }

  /**
   * Stateless, so the single ADAPTER instance can be shared. Each method handles the same
   * twenty-two fields under the same tags, and the four must be kept in step.
   */
  private static final class ProtoAdapter_Action extends ProtoAdapter<Action> {
    public ProtoAdapter_Action() {
      // LENGTH_DELIMITED means that when an Action is nested in another message it is written as a
      // length prefix followed by these bytes.
      super(FieldEncoding.LENGTH_DELIMITED, Action.class);
    }

    @Override
    public int encodedSize(Action value) {
      // Null fields add 0 bytes, so at most one payload term is non-zero. The total must equal
      // exactly what encode() writes, including the raw unknown-field bytes, because the writer
      // uses it for the length prefix when this message is nested.
      return ProtoAdapter.INT32.encodedSizeWithTag(1, value.action)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ts)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.seq_id)
          + EditState.ADAPTER.encodedSizeWithTag(50, value.edit_state)
          + Stroke.ADAPTER.encodedSizeWithTag(4, value.stroke)
          + Visibility.ADAPTER.encodedSizeWithTag(5, value.visibility)
          + Clear.ADAPTER.encodedSizeWithTag(6, value.clear)
          + Undo.ADAPTER.encodedSizeWithTag(7, value.undo)
          + Redo.ADAPTER.encodedSizeWithTag(8, value.redo)
          + Triangle.ADAPTER.encodedSizeWithTag(9, value.triangle)
          + Circle.ADAPTER.encodedSizeWithTag(10, value.circle)
          + Move.ADAPTER.encodedSizeWithTag(11, value.move)
          + Scale.ADAPTER.encodedSizeWithTag(12, value.scale)
          + StickyChange.ADAPTER.encodedSizeWithTag(13, value.sticky_change)
          + Text.ADAPTER.encodedSizeWithTag(14, value.text)
          + Trace.ADAPTER.encodedSizeWithTag(15, value.trace)
          + Rectangle.ADAPTER.encodedSizeWithTag(16, value.rectangle)
          + EraserTrace.ADAPTER.encodedSizeWithTag(17, value.eraser_trace)
          + DashLine.ADAPTER.encodedSizeWithTag(18, value.dashline)
          + Segment.ADAPTER.encodedSizeWithTag(19, value.segment)
          + Arrow.ADAPTER.encodedSizeWithTag(20, value.arrow)
          + Ellipse.ADAPTER.encodedSizeWithTag(21, value.ellipse)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, Action value) throws IOException {
      // Fields are written in declaration order, not tag order, so tag 50 comes after tag 3. Each
      // encodeWithTag call writes nothing for a null value.
      ProtoAdapter.INT32.encodeWithTag(writer, 1, value.action);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ts);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.seq_id);
      EditState.ADAPTER.encodeWithTag(writer, 50, value.edit_state);
      Stroke.ADAPTER.encodeWithTag(writer, 4, value.stroke);
      Visibility.ADAPTER.encodeWithTag(writer, 5, value.visibility);
      Clear.ADAPTER.encodeWithTag(writer, 6, value.clear);
      Undo.ADAPTER.encodeWithTag(writer, 7, value.undo);
      Redo.ADAPTER.encodeWithTag(writer, 8, value.redo);
      Triangle.ADAPTER.encodeWithTag(writer, 9, value.triangle);
      Circle.ADAPTER.encodeWithTag(writer, 10, value.circle);
      Move.ADAPTER.encodeWithTag(writer, 11, value.move);
      Scale.ADAPTER.encodeWithTag(writer, 12, value.scale);
      StickyChange.ADAPTER.encodeWithTag(writer, 13, value.sticky_change);
      Text.ADAPTER.encodeWithTag(writer, 14, value.text);
      Trace.ADAPTER.encodeWithTag(writer, 15, value.trace);
      Rectangle.ADAPTER.encodeWithTag(writer, 16, value.rectangle);
      EraserTrace.ADAPTER.encodeWithTag(writer, 17, value.eraser_trace);
      DashLine.ADAPTER.encodeWithTag(writer, 18, value.dashline);
      Segment.ADAPTER.encodeWithTag(writer, 19, value.segment);
      Arrow.ADAPTER.encodeWithTag(writer, 20, value.arrow);
      Ellipse.ADAPTER.encodeWithTag(writer, 21, value.ellipse);
      // Unknown bytes are appended verbatim after the known fields, so data from a newer schema
      // survives a decode-and-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public Action decode(ProtoReader reader) throws IOException {
      // The builder starts from the defaults, so absent fields decode to those defaults rather
      // than null. Bytes holding only tag 4 yield action 0, edit_state EditState_Unknown, and the
      // two default strings.
      Builder builder = new Builder();
      // The token marks where this message's bytes end. It must be handed back to
      // endMessageAndGetUnknownFields once the loop finishes.
      long token = reader.beginMessage();
      // nextTag returns -1 when this message's bytes are used up, which ends the loop.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // A repeated tag overwrites the earlier value. Because payload setters clear one
          // another, bytes holding tag 4 and then tag 10 decode to an Action with only circle set,
          // and no exception is raised.
          case 1: builder.action(ProtoAdapter.INT32.decode(reader)); break;
          case 2: builder.ts(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.seq_id(ProtoAdapter.STRING.decode(reader)); break;
          // An enum number with no matching constant raises EnumConstantNotFoundException. The
          // number is then stored as an unknown varint under tag 50, edit_state keeps its default,
          // and encoding writes the original number back.
          case 50: {
            try {
              builder.edit_state(EditState.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.stroke(Stroke.ADAPTER.decode(reader)); break;
          case 5: builder.visibility(Visibility.ADAPTER.decode(reader)); break;
          case 6: builder.clear(Clear.ADAPTER.decode(reader)); break;
          case 7: builder.undo(Undo.ADAPTER.decode(reader)); break;
          case 8: builder.redo(Redo.ADAPTER.decode(reader)); break;
          case 9: builder.triangle(Triangle.ADAPTER.decode(reader)); break;
          case 10: builder.circle(Circle.ADAPTER.decode(reader)); break;
          case 11: builder.move(Move.ADAPTER.decode(reader)); break;
          case 12: builder.scale(Scale.ADAPTER.decode(reader)); break;
          case 13: builder.sticky_change(StickyChange.ADAPTER.decode(reader)); break;
          case 14: builder.text(Text.ADAPTER.decode(reader)); break;
          case 15: builder.trace(Trace.ADAPTER.decode(reader)); break;
          case 16: builder.rectangle(Rectangle.ADAPTER.decode(reader)); break;
          case 17: builder.eraser_trace(EraserTrace.ADAPTER.decode(reader)); break;
          case 18: builder.dashline(DashLine.ADAPTER.decode(reader)); break;
          case 19: builder.segment(Segment.ADAPTER.decode(reader)); break;
          case 20: builder.arrow(Arrow.ADAPTER.decode(reader)); break;
          case 21: builder.ellipse(Ellipse.ADAPTER.decode(reader)); break;
          // Any other tag is read through and retained by the reader, then attached below as
          // unknown fields.
          default: reader.readUnknownField(tag);
        }
      }
      // Attaching the unknown bytes after the loop keeps them in the order they were read.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Decoding sets payloads only through the setters, so this build() cannot fail the
      // at-most-one check.
      return builder.build();
    }

    @Override
    public Action redact(Action value) {
      // Starts from a full copy and redacts whichever payload is set with its own adapter. action,
      // ts, seq_id and edit_state pass through unchanged.
      Builder builder = value.newBuilder();
      if (builder.stroke != null) builder.stroke = Stroke.ADAPTER.redact(builder.stroke);
      if (builder.visibility != null) builder.visibility = Visibility.ADAPTER.redact(builder.visibility);
      if (builder.clear != null) builder.clear = Clear.ADAPTER.redact(builder.clear);
      if (builder.undo != null) builder.undo = Undo.ADAPTER.redact(builder.undo);
      if (builder.redo != null) builder.redo = Redo.ADAPTER.redact(builder.redo);
      if (builder.triangle != null) builder.triangle = Triangle.ADAPTER.redact(builder.triangle);
      if (builder.circle != null) builder.circle = Circle.ADAPTER.redact(builder.circle);
      if (builder.move != null) builder.move = Move.ADAPTER.redact(builder.move);
      if (builder.scale != null) builder.scale = Scale.ADAPTER.redact(builder.scale);
      if (builder.sticky_change != null) builder.sticky_change = StickyChange.ADAPTER.redact(builder.sticky_change);
      if (builder.text != null) builder.text = Text.ADAPTER.redact(builder.text);
      if (builder.trace != null) builder.trace = Trace.ADAPTER.redact(builder.trace);
      if (builder.rectangle != null) builder.rectangle = Rectangle.ADAPTER.redact(builder.rectangle);
      if (builder.eraser_trace != null) builder.eraser_trace = EraserTrace.ADAPTER.redact(builder.eraser_trace);
      if (builder.dashline != null) builder.dashline = DashLine.ADAPTER.redact(builder.dashline);
      if (builder.segment != null) builder.segment = Segment.ADAPTER.redact(builder.segment);
      if (builder.arrow != null) builder.arrow = Arrow.ADAPTER.redact(builder.arrow);
      if (builder.ellipse != null) builder.ellipse = Ellipse.ADAPTER.redact(builder.ellipse);
      // Unknown fields are dropped from the redacted copy, so it can differ from the original even
      // when no known field changed.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  /**
   * Mutable staging area for an Action. Its fields are public, and assigning two payload fields
   * directly bypasses the clearing that the setters do, so build() then throws.
   */
  public static final class Builder extends Message.Builder<Action, Builder> {
    public Integer action;

    public String ts;

    public String seq_id;

    public EditState edit_state;

    public Stroke stroke;

    public Visibility visibility;

    public Clear clear;

    public Undo undo;

    public Redo redo;

    public Triangle triangle;

    public Circle circle;

    public Move move;

    public Scale scale;

    public StickyChange sticky_change;

    public Text text;

    public Trace trace;

    public Rectangle rectangle;

    public EraserTrace eraser_trace;

    public DashLine dashline;

    public Segment segment;

    public Arrow arrow;

    public Ellipse ellipse;

    /**
     * Payload fields are left null, so a builder used without any setter call builds an Action
     * with no payload.
     */
    public Builder() {
      this.action = DEFAULT_ACTION;
      this.ts = DEFAULT_TS;
      this.seq_id = DEFAULT_SEQ_ID;
      this.edit_state = DEFAULT_EDIT_STATE;
    }

    /**
     * Scalar setters touch only their own field and never the payload group. Each returns this so
     * calls can be chained.
     */
    public Builder action(Integer action) {
      this.action = action;
      return this;
    }

    public Builder ts(String ts) {
      this.ts = ts;
      return this;
    }

    public Builder seq_id(String seq_id) {
      this.seq_id = seq_id;
      return this;
    }

    public Builder edit_state(EditState edit_state) {
      this.edit_state = edit_state;
      return this;
    }

    /**
     * Setting stroke clears the other seventeen payloads. builder.circle(c).stroke(s).build()
     * carries only s, and the circle is discarded without warning.
     */
    public Builder stroke(Stroke stroke) {
      this.stroke = stroke;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    /**
     * Passing null here, or to any payload setter, clears the whole exclusive group, leaving an
     * Action with no payload.
     */
    public Builder visibility(Visibility visibility) {
      this.visibility = visibility;
      this.stroke = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder clear(Clear clear) {
      this.clear = clear;
      this.stroke = null;
      this.visibility = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    /**
     * Undo and redo are separate members of the group, so one Action never carries both.
     */
    public Builder undo(Undo undo) {
      this.undo = undo;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    /**
     * Calling redo after undo on the same builder leaves only redo set.
     */
    public Builder redo(Redo redo) {
      this.redo = redo;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder triangle(Triangle triangle) {
      this.triangle = triangle;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder circle(Circle circle) {
      this.circle = circle;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder move(Move move) {
      this.move = move;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder scale(Scale scale) {
      this.scale = scale;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder sticky_change(StickyChange sticky_change) {
      this.sticky_change = sticky_change;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    /**
     * Same clearing rule: text replaces whatever payload was set before it.
     */
    public Builder text(Text text) {
      this.text = text;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder trace(Trace trace) {
      this.trace = trace;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder rectangle(Rectangle rectangle) {
      this.rectangle = rectangle;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    /**
     * The last setter called on a builder decides which payload survives. Decode depends on this
     * when the bytes hold more than one payload tag.
     */
    public Builder eraser_trace(EraserTrace eraser_trace) {
      this.eraser_trace = eraser_trace;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder dashline(DashLine dashline) {
      this.dashline = dashline;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.segment = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder segment(Segment segment) {
      this.segment = segment;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.arrow = null;
      this.ellipse = null;
      return this;
    }

    public Builder arrow(Arrow arrow) {
      this.arrow = arrow;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.ellipse = null;
      return this;
    }

    /**
     * Last payload setter. Each setter clears the other seventeen fields by name, so a new payload
     * field must be added to every one of them.
     */
    public Builder ellipse(Ellipse ellipse) {
      this.ellipse = ellipse;
      this.stroke = null;
      this.visibility = null;
      this.clear = null;
      this.undo = null;
      this.redo = null;
      this.triangle = null;
      this.circle = null;
      this.move = null;
      this.scale = null;
      this.sticky_change = null;
      this.text = null;
      this.trace = null;
      this.rectangle = null;
      this.eraser_trace = null;
      this.dashline = null;
      this.segment = null;
      this.arrow = null;
      return this;
    }

    /**
     * The builder's unknown fields are passed through to the new Action. The constructor throws
     * IllegalArgumentException if direct field assignment left two or more payloads set.
     */
    @Override
    public Action build() {
      return new Action(action, ts, seq_id, edit_state, stroke, visibility, clear, undo, redo, triangle, circle, move, scale, sticky_change, text, trace, rectangle, eraser_trace, dashline, segment, arrow, ellipse, super.buildUnknownFields());
    }
  }
}
