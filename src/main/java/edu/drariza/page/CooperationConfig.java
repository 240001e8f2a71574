/*
 * Holds three enum settings (an interaction mode, a cooperation mode and a match rule) and
 * converts them to and from protobuf bytes through the Wire ADAPTER. decode starts from a Builder
 * preset to each enum's Unknown constant, sets each field as its tag arrives, and builds an
 * immutable message. encode writes tags 1 to 3 and then the unknown bytes. A number with no
 * matching enum constant is not lost: it is kept as an unknown field and written out again.
 * newBuilder copies the fields into an editable Builder, and CREATOR routes Parcels through
 * ADAPTER.
 */
package edu.drariza.page;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;
import edu.drariza.common.CooperationMatchRule;
import edu.drariza.common.CooperationMode;
import edu.drariza.common.InteractiveMode;
import java.io.IOException;
import okio.ByteString;

public final class CooperationConfig extends AndroidMessage<CooperationConfig, CooperationConfig.Builder> {
  public static final ProtoAdapter<CooperationConfig> ADAPTER = new ProtoAdapter_CooperationConfig();

  public static final Parcelable.Creator<CooperationConfig> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder's starting values. A decoded config that lacks a tag, or holds an
   * unrecognized number for it, reads as the Unknown constant rather than null.
   */
  public static final InteractiveMode DEFAULT_INTERACTIVE_MODE = InteractiveMode.InteractiveModeUnknown;
  public static final CooperationMode DEFAULT_COOPERATION_MODE = CooperationMode.CooperationModeUnknown;
  public static final CooperationMatchRule DEFAULT_MATCH_RULE = CooperationMatchRule.CooperationMatchRuleUnknown;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.InteractiveMode#ADAPTER"
  )
  public final InteractiveMode interactive_mode;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.common.CooperationMode#ADAPTER"
  )
  public final CooperationMode cooperation_mode;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.common.CooperationMatchRule#ADAPTER"
  )
  public final CooperationMatchRule match_rule;

  public CooperationConfig(InteractiveMode interactive_mode, CooperationMode cooperation_mode, CooperationMatchRule match_rule) {
    this(interactive_mode, cooperation_mode, match_rule, ByteString.EMPTY);
  }

  /**
   * Fields are stored as given, nulls included, and encode writes nothing for a null field.
   */
  public CooperationConfig(InteractiveMode interactive_mode, CooperationMode cooperation_mode, CooperationMatchRule match_rule, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.interactive_mode = interactive_mode;
    this.cooperation_mode = cooperation_mode;
    this.match_rule = match_rule;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.interactive_mode = interactive_mode;
    builder.cooperation_mode = cooperation_mode;
    builder.match_rule = match_rule;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof CooperationConfig)) return false;
    CooperationConfig o = (CooperationConfig) other;
    // Retained unknown bytes count toward equality, so two configs that differ only in an
    // unrecognized enum number are not equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(interactive_mode, o.interactive_mode)
        && Internal.equals(cooperation_mode, o.cooperation_mode)
        && Internal.equals(match_rule, o.match_rule);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // The fold runs result * 37 + fieldHash in tag order, starting from the unknown-bytes hash.
      // A null field adds 0. The result is cached in the base class unless it comes out as 0.
      result = result * 37 + (interactive_mode != null ? interactive_mode.hashCode() : 0);
      result = result * 37 + (cooperation_mode != null ? cooperation_mode.hashCode() : 0);
      result = result * 37 + (match_rule != null ? match_rule.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (interactive_mode != null) builder.append(", interactive_mode=").append(interactive_mode);
    if (cooperation_mode != null) builder.append(", cooperation_mode=").append(cooperation_mode);
    if (match_rule != null) builder.append(", match_rule=").append(match_rule);
    return builder.replace(0, 2, "CooperationConfig{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<CooperationConfig, Builder> {
    public InteractiveMode interactive_mode;
    public CooperationMode cooperation_mode;
    public CooperationMatchRule match_rule;

    public Builder() {
      interactive_mode = DEFAULT_INTERACTIVE_MODE;
      cooperation_mode = DEFAULT_COOPERATION_MODE;
      match_rule = DEFAULT_MATCH_RULE;
    }

    public Builder interactive_mode(InteractiveMode interactive_mode) {
      this.interactive_mode = interactive_mode;
      return this;
    }

    public Builder cooperation_mode(CooperationMode cooperation_mode) {
      this.cooperation_mode = cooperation_mode;
      return this;
    }

    public Builder match_rule(CooperationMatchRule match_rule) {
      this.match_rule = match_rule;
      return this;
    }

    @Override
    public CooperationConfig build() {
      return new CooperationConfig(interactive_mode, cooperation_mode, match_rule, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_CooperationConfig extends ProtoAdapter<CooperationConfig> {

    public ProtoAdapter_CooperationConfig() {
      super(FieldEncoding.LENGTH_DELIMITED, CooperationConfig.class);
    }

    @Override
    public int encodedSize(CooperationConfig value) {
      // Each enum costs one key byte plus the varint of its number, and a null field adds 0. The
      // sum must match what encode writes, byte for byte.
      return InteractiveMode.ADAPTER.encodedSizeWithTag(1, value.interactive_mode)
          + CooperationMode.ADAPTER.encodedSizeWithTag(2, value.cooperation_mode)
          + CooperationMatchRule.ADAPTER.encodedSizeWithTag(3, value.match_rule)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, CooperationConfig value) throws IOException {
      InteractiveMode.ADAPTER.encodeWithTag(writer, 1, value.interactive_mode);
      CooperationMode.ADAPTER.encodeWithTag(writer, 2, value.cooperation_mode);
      CooperationMatchRule.ADAPTER.encodeWithTag(writer, 3, value.match_rule);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public CooperationConfig decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Tags can arrive in any order, and a repeated tag overwrites the earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // decode throws EnumConstantNotFoundException when the number has no constant. The
              // catch below keeps that number so the field is not silently dropped.
              builder.interactive_mode(InteractiveMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // The raw number is stored as a varint under the same tag and is written again after
              // the known fields on re-encode. interactive_mode meanwhile keeps its Builder
              // default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            try {
              // Same fallback as tag 1, keeping an unrecognized cooperation mode number under tag
              // 2.
              builder.cooperation_mode(CooperationMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 3: {
            try {
              // Same fallback again, keeping an unrecognized match rule number under tag 3.
              builder.match_rule(CooperationMatchRule.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      // The tags buffered by the default branch are appended after any enum numbers the catch
      // blocks already stored in the Builder.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public CooperationConfig redact(CooperationConfig value) {
      // Enums hold nothing to redact, so only the unknown bytes are dropped, along with any
      // unrecognized enum numbers kept there.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
