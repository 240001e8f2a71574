/*
 * Holds an immutable protobuf message carrying an error code and tip text, a compete flag, an
 * integer-keyed map of PhraseList values, a group name and a competition mode, together with any
 * fields the decoder did not recognise. Instances come either from the Builder, which starts every
 * field at its declared default, or from ADAPTER, whose decode loop feeds each tag into a fresh
 * Builder and then calls build(). encodedSize and encode walk the same six tags in the same order
 * and then append the retained unknown bytes, so the two must stay in step. The same ADAPTER backs
 * the Parcelable CREATOR.
 */
package edu.drariza.pk;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import edu.drariza.common.CompetitionMode;
import edu.drariza.common.ErrNo;
import edu.drariza.common.PhraseList;

import java.io.IOException;
import java.util.Map;

import okio.ByteString;

public final class GetConfigResponse extends AndroidMessage<GetConfigResponse, GetConfigResponse.Builder> {
  public static final ProtoAdapter<GetConfigResponse> ADAPTER = new ProtoAdapter_GetConfigResponse();

  public static final Parcelable.Creator<GetConfigResponse> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These defaults are what a Builder starts with, so a decoded message that omits a tag reports
   * these values rather than null.
   */
  public static final ErrNo DEFAULT_ERR_NO = ErrNo.SUCCESS;

  public static final String DEFAULT_ERR_TIPS = "";

  public static final Boolean DEFAULT_ENABLE_COMPETE = false;

  public static final String DEFAULT_GROUP_NAME = "";

  public static final CompetitionMode DEFAULT_COMPETITION_MODE = CompetitionMode.CompetitionModeClass;

  /**
   * Tag numbers 1 to 6 are each field's wire identity and are repeated in encode, encodedSize and
   * decode, so renumbering one means changing all three and stops data written earlier from
   * decoding into the same field.
   */
  @WireField(
      tag = 1,
      adapter = "edu.drariza.common.ErrNo#ADAPTER"
  )
  public final ErrNo err_no;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String err_tips;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#BOOL"
  )
  public final Boolean enable_compete;

  @WireField(
      tag = 4,
      keyAdapter = "com.squareup.wire.ProtoAdapter#INT32",
      adapter = "edu.drariza.common.PhraseList#ADAPTER"
  )
  public final Map<Integer, PhraseList> phrase_map;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String group_name;

  @WireField(
      tag = 6,
      adapter = "edu.drariza.common.CompetitionMode#ADAPTER"
  )
  public final CompetitionMode competition_mode;

  public GetConfigResponse(ErrNo err_no, String err_tips, Boolean enable_compete,
      Map<Integer, PhraseList> phrase_map, String group_name, CompetitionMode competition_mode) {
    this(err_no, err_tips, enable_compete, phrase_map, group_name, competition_mode, ByteString.EMPTY);
  }

  public GetConfigResponse(ErrNo err_no, String err_tips, Boolean enable_compete,
      Map<Integer, PhraseList> phrase_map, String group_name, CompetitionMode competition_mode,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.err_no = err_no;
    this.err_tips = err_tips;
    this.enable_compete = enable_compete;
    // Only phrase_map goes through Internal.immutableCopyOf; equals, hashCode and toString below
    // call methods on it directly instead of through a null-safe helper.
    this.phrase_map = Internal.immutableCopyOf("phrase_map", phrase_map);
    this.group_name = group_name;
    this.competition_mode = competition_mode;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.err_no = err_no;
    builder.err_tips = err_tips;
    builder.enable_compete = enable_compete;
    // The map is passed through Internal.copyOf rather than handed over, and the unknown fields
    // are carried across so that a message rebuilt from this builder still re-encodes them.
    builder.phrase_map = Internal.copyOf(phrase_map);
    builder.group_name = group_name;
    builder.competition_mode = competition_mode;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GetConfigResponse)) return false;
    GetConfigResponse o = (GetConfigResponse) other;
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(err_no, o.err_no)
        && Internal.equals(err_tips, o.err_tips)
        && Internal.equals(enable_compete, o.enable_compete)
        && phrase_map.equals(o.phrase_map)
        && Internal.equals(group_name, o.group_name)
        && Internal.equals(competition_mode, o.competition_mode);
  }

  @Override
  public int hashCode() {
    // The result is cached in the inherited hashCode field, with 0 meaning not yet computed, so a
    // message whose hash really is 0 recomputes it on every call. Each field folds in as result *
    // 37 + fieldHash, with null counting as 0; for example, an unknown-fields hash of 1 and an
    // err_no hash of 2 give 1 * 37 + 2 = 39 before err_tips is added.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (err_no != null ? err_no.hashCode() : 0);
      result = result * 37 + (err_tips != null ? err_tips.hashCode() : 0);
      result = result * 37 + (enable_compete != null ? enable_compete.hashCode() : 0);
      result = result * 37 + phrase_map.hashCode();
      result = result * 37 + (group_name != null ? group_name.hashCode() : 0);
      result = result * 37 + (competition_mode != null ? competition_mode.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    // Each present field is written with a leading comma and space, and replace(0, 2, ...) swaps
    // the first such pair for the class name. With only err_tips set to x this yields
    // GetConfigResponse{err_tips=x}, and with nothing appended the result is GetConfigResponse{}.
    StringBuilder builder = new StringBuilder();
    if (err_no != null) builder.append(", err_no=").append(err_no);
    if (err_tips != null) builder.append(", err_tips=").append(err_tips);
    if (enable_compete != null) builder.append(", enable_compete=").append(enable_compete);
    // The map is left out when it is empty, not when it is null.
    if (!phrase_map.isEmpty()) builder.append(", phrase_map=").append(phrase_map);
    if (group_name != null) builder.append(", group_name=").append(group_name);
    if (competition_mode != null) builder.append(", competition_mode=").append(competition_mode);
    return builder.replace(0, 2, "GetConfigResponse{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GetConfigResponse, Builder> {
    public ErrNo err_no;

    public String err_tips;

    public Boolean enable_compete;

    public Map<Integer, PhraseList> phrase_map;

    public String group_name;

    public CompetitionMode competition_mode;

    public Builder() {
      err_no = DEFAULT_ERR_NO;
      err_tips = DEFAULT_ERR_TIPS;
      enable_compete = DEFAULT_ENABLE_COMPETE;
      phrase_map = Internal.newMutableMap();
      group_name = DEFAULT_GROUP_NAME;
      competition_mode = DEFAULT_COMPETITION_MODE;
    }

    public Builder err_no(ErrNo err_no) {
      this.err_no = err_no;
      return this;
    }

    public Builder err_tips(String err_tips) {
      this.err_tips = err_tips;
      return this;
    }

    public Builder enable_compete(Boolean enable_compete) {
      this.enable_compete = enable_compete;
      return this;
    }

    public Builder phrase_map(Map<Integer, PhraseList> phrase_map) {
      // The given map is checked with Internal.checkElementsNotNull and then stored as given, not
      // copied, until build() passes it to the constructor.
      Internal.checkElementsNotNull(phrase_map);
      this.phrase_map = phrase_map;
      return this;
    }

    public Builder group_name(String group_name) {
      this.group_name = group_name;
      return this;
    }

    public Builder competition_mode(CompetitionMode competition_mode) {
      this.competition_mode = competition_mode;
      return this;
    }

    @Override
    public GetConfigResponse build() {
      return new GetConfigResponse(err_no, err_tips, enable_compete, phrase_map, group_name, competition_mode, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GetConfigResponse extends ProtoAdapter<GetConfigResponse> {
    /**
     * Map fields need their own adapter built from the key and value adapters, which encodes each
     * map entry as a separate tag-4 record.
     */
    private final ProtoAdapter<Map<Integer, PhraseList>> phrase_map = ProtoAdapter.newMapAdapter(ProtoAdapter.INT32, PhraseList.ADAPTER);

    public ProtoAdapter_GetConfigResponse() {
      super(FieldEncoding.LENGTH_DELIMITED, GetConfigResponse.class);
    }

    @Override
    public int encodedSize(GetConfigResponse value) {
      // This must equal the byte count that encode writes, field for field, because the length
      // prefix for this message is taken from it.
      return ErrNo.ADAPTER.encodedSizeWithTag(1, value.err_no)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.err_tips)
          + ProtoAdapter.BOOL.encodedSizeWithTag(3, value.enable_compete)
          + phrase_map.encodedSizeWithTag(4, value.phrase_map)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.group_name)
          + CompetitionMode.ADAPTER.encodedSizeWithTag(6, value.competition_mode)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GetConfigResponse value) throws IOException {
      ErrNo.ADAPTER.encodeWithTag(writer, 1, value.err_no);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.err_tips);
      ProtoAdapter.BOOL.encodeWithTag(writer, 3, value.enable_compete);
      phrase_map.encodeWithTag(writer, 4, value.phrase_map);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.group_name);
      CompetitionMode.ADAPTER.encodeWithTag(writer, 6, value.competition_mode);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GetConfigResponse decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token from beginMessage must be handed back to endMessageAndGetUnknownFields after the
      // loop, which also returns the unrecognised fields read in between.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              // An enum number this build does not know raises EnumConstantNotFoundException. The
              // raw number is then kept as an unknown varint field under the same tag so that
              // re-encoding keeps it, and err_no stays at its default.
              builder.err_no(ErrNo.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: {
            builder.err_tips(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 3: {
            builder.enable_compete(ProtoAdapter.BOOL.decode(reader));
            break;
          }
          case 4: {
            // Each tag-4 record holds one entry, so entries are merged into the builder's map with
            // putAll instead of replacing it, and a key seen twice keeps the later value. This
            // needs the mutable map created by the Builder constructor.
            builder.phrase_map.putAll(phrase_map.decode(reader));
            break;
          }
          case 5: {
            builder.group_name(ProtoAdapter.STRING.decode(reader));
            break;
          }
          case 6: {
            try {
              // This uses the same fallback as tag 1: an unknown competition mode number is kept
              // as an unknown varint, and the field keeps its default.
              builder.competition_mode(CompetitionMode.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          default: {
            // Unrecognised tags are consumed here so the loop can move on, and their bytes come
            // back from endMessageAndGetUnknownFields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GetConfigResponse redact(GetConfigResponse value) {
      Builder builder = value.newBuilder();
      // Only the PhraseList values are redacted; the scalar fields pass through unchanged and
      // unknown fields are dropped.
      Internal.redactElements(builder.phrase_map, PhraseList.ADAPTER);
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
