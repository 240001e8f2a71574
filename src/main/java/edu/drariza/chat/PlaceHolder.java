/*
 * Defines a protocol buffer message, through Wire's AndroidMessage, that carries an optional
 * nested AtInfo (three strings: user_id, group_id, user_name), an optional nested UrlInfo (one url
 * string) and an INT32 offset, and lets each travel as bytes or as an Android Parcelable. Every
 * message type pairs an immutable value class with a private ProtoAdapter and a mutable Builder.
 * decode fills a Builder tag by tag and then calls build, while newBuilder copies a value back
 * into a Builder for edits or redaction. The outer adapter hands tags 1 and 2 to the nested types'
 * ADAPTER fields and tag 3 to INT32. Unrecognized tags are kept as unknown-field bytes, written
 * back out by encode and counted in equals and hashCode.
 */
package edu.drariza.chat;

import android.os.Parcelable;

import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import com.squareup.wire.internal.Internal;

import java.io.IOException;

import okio.ByteString;

public final class PlaceHolder extends com.squareup.wire.AndroidMessage<PlaceHolder, PlaceHolder.Builder> {
  /**
   * ADAPTER is declared before CREATOR because static fields initialize in textual order; swapping
   * them would hand newCreator a null adapter.
   */
  public static final ProtoAdapter<PlaceHolder> ADAPTER = new ProtoAdapter_PlaceHolder();

  /**
   * Parcel round trips reuse ADAPTER's protobuf encoding rather than a separate field-by-field
   * scheme.
   */
  public static final Parcelable.Creator<PlaceHolder> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * Matches the 0 that a fresh Builder puts in offset, so a decoded message without tag 3 reports
   * 0 rather than null.
   */
  public static final Integer DEFAULT_OFFSET = 0;

  @WireField(
      tag = 1,
      adapter = "edu.drariza.chat.PlaceHolder$AtInfo#ADAPTER"
  )
  public final AtInfo at_info;

  @WireField(
      tag = 2,
      adapter = "edu.drariza.chat.PlaceHolder$UrlInfo#ADAPTER"
  )
  public final UrlInfo url_info;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer offset;

  /**
   * Convenience form that retains no unknown bytes.
   */
  public PlaceHolder(AtInfo at_info, UrlInfo url_info, Integer offset) {
    this(at_info, url_info, offset, ByteString.EMPTY);
  }

  public PlaceHolder(AtInfo at_info, UrlInfo url_info, Integer offset, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.at_info = at_info;
    this.url_info = url_info;
    this.offset = offset;
  }

  /**
   * Copies the three fields and the unknown bytes, so build() on an unchanged copy yields an equal
   * message; redact depends on this copy.
   */
  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.at_info = at_info;
    builder.url_info = url_info;
    builder.offset = offset;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof PlaceHolder)) return false;
    PlaceHolder o = (PlaceHolder) other;
    // Unknown bytes take part in equality, so two messages with the same three fields but
    // different unrecognized tags are unequal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(at_info, o.at_info)
        && Internal.equals(url_info, o.url_info)
        && Internal.equals(offset, o.offset);
  }

  @Override
  public int hashCode() {
    // hashCode is the inherited cache, where 0 means not yet computed; a value whose real hash is
    // 0 is recomputed on each call, with the same result because the fields are final.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // Each step multiplies by 37 and adds the next field's hash, with null counted as 0; for
      // unknown hash u, both nested fields null and offset 5, the result is ((u*37+0)*37+0)*37+5,
      // wrapping on int overflow.
      result = result * 37 + (at_info != null ? at_info.hashCode() : 0);
      result = result * 37 + (url_info != null ? url_info.hashCode() : 0);
      result = result * 37 + (offset != null ? offset.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    // Only present fields are appended, each as ", name=value".
    if (at_info != null) builder.append(", at_info=").append(at_info);
    if (url_info != null) builder.append(", url_info=").append(url_info);
    if (offset != null) builder.append(", offset=").append(offset);
    // replace swaps the leading ", " for the prefix: with only offset 5 the buffer holds ",
    // offset=5" and becomes "PlaceHolder{offset=5}". With every field null the buffer is empty,
    // replace clamps its end to length 0, and the result is "PlaceHolder{}".
    return builder.replace(0, 2, "PlaceHolder{").append('}').toString();
  }

  private static final class ProtoAdapter_PlaceHolder extends ProtoAdapter<PlaceHolder> {
    public ProtoAdapter_PlaceHolder() {
      // LENGTH_DELIMITED means a PlaceHolder nested inside another message is written with its
      // byte length ahead of its contents.
      super(FieldEncoding.LENGTH_DELIMITED, PlaceHolder.class);
    }

    @Override
    public int encodedSize(PlaceHolder value) {
      // Must add up to exactly what encode writes, since a nested PlaceHolder's length prefix
      // comes from this sum; a new field has to be added to both methods.
      return AtInfo.ADAPTER.encodedSizeWithTag(1, value.at_info)
          + UrlInfo.ADAPTER.encodedSizeWithTag(2, value.url_info)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.offset)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, PlaceHolder value) throws IOException {
      AtInfo.ADAPTER.encodeWithTag(writer, 1, value.at_info);
      UrlInfo.ADAPTER.encodeWithTag(writer, 2, value.url_info);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.offset);
      // Unrecognized bytes go out unchanged after tags 1 to 3, so fields this class does not know
      // survive a decode-encode round trip.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public PlaceHolder decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token marks where this message starts, so endMessageAndGetUnknownFields returns only
      // the unknown bytes gathered inside it.
      long token = reader.beginMessage();
      // nextTag returns -1 at the end of this message's bytes. Tags may arrive in any order, and a
      // repeated tag overwrites the earlier value in the Builder.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.at_info(AtInfo.ADAPTER.decode(reader)); break;
          case 2: builder.url_info(UrlInfo.ADAPTER.decode(reader)); break;
          case 3: builder.offset(ProtoAdapter.INT32.decode(reader)); break;
          default: {
            // Reading the unknown field moves the reader past it and records its bytes for the
            // unknown-field collection after the loop.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      // Absent tags keep the Builder's defaults: at_info and url_info stay null and offset stays
      // 0.
      return builder.build();
    }

    @Override
    public PlaceHolder redact(PlaceHolder value) {
      Builder builder = value.newBuilder();
      // Nested messages are redacted through their own adapters, while offset is copied unchanged.
      if (builder.at_info != null) builder.at_info = AtInfo.ADAPTER.redact(builder.at_info);
      if (builder.url_info != null) builder.url_info = UrlInfo.ADAPTER.redact(builder.url_info);
      // A redacted copy drops every field this class cannot inspect.
      builder.clearUnknownFields();
      return builder.build();
    }
  }

  public static final class UrlInfo extends com.squareup.wire.AndroidMessage<UrlInfo, UrlInfo.Builder> {
    public static final ProtoAdapter<UrlInfo> ADAPTER = new ProtoAdapter_UrlInfo();

    public static final Parcelable.Creator<UrlInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_URL = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String url;

    /**
     * Unlike the Builder, this constructor keeps a null url as null, and toString then leaves it
     * out.
     */
    public UrlInfo(String url) {
      this(url, ByteString.EMPTY);
    }

    public UrlInfo(String url, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.url = url;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.url = url;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof UrlInfo)) return false;
      UrlInfo o = (UrlInfo) other;
      // As in the outer class, unknown bytes count toward equality.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(url, o.url);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (url != null ? url.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (url != null) builder.append(", url=").append(url);
      return builder.replace(0, 2, "UrlInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_UrlInfo extends ProtoAdapter<UrlInfo> {
      public ProtoAdapter_UrlInfo() {
        super(FieldEncoding.LENGTH_DELIMITED, UrlInfo.class);
      }

      @Override
      public int encodedSize(UrlInfo value) {
        // Must match encode byte for byte, because this size becomes the length prefix when
        // UrlInfo sits inside PlaceHolder.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.url)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, UrlInfo value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.url);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public UrlInfo decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            // If tag 1 appears more than once, the last url read wins.
            case 1: builder.url(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public UrlInfo redact(UrlInfo value) {
        Builder builder = value.newBuilder();
        // Redaction keeps url and only strips unknown bytes.
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<UrlInfo, Builder> {
      public String url;

      public Builder() {
        // A fresh Builder starts url at "", so a decoded UrlInfo with no tag 1 holds an empty
        // string, not null.
        url = "";
      }

      public Builder url(String url) {
        this.url = url;
        return this;
      }

      @Override
      public UrlInfo build() {
        // No check is made on url, so a null set through the setter reaches the message as null.
        return new UrlInfo(url, super.buildUnknownFields());
      }
    }
  }

  public static final class AtInfo extends com.squareup.wire.AndroidMessage<AtInfo, AtInfo.Builder> {
    public static final ProtoAdapter<AtInfo> ADAPTER = new ProtoAdapter_AtInfo();

    public static final Parcelable.Creator<AtInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

    private static final long serialVersionUID = 0L;

    public static final String DEFAULT_USER_ID = "";

    public static final String DEFAULT_GROUP_ID = "";

    public static final String DEFAULT_USER_NAME = "";

    @WireField(
        tag = 1,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_id;

    @WireField(
        tag = 2,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String group_id;

    /**
     * 被@用户显示名
     */
    @WireField(
        tag = 3,
        adapter = "com.squareup.wire.ProtoAdapter#STRING"
    )
    public final String user_name;

    public AtInfo(String user_id, String group_id, String user_name) {
      this(user_id, group_id, user_name, ByteString.EMPTY);
    }

    /**
     * Holds the three strings exactly as given, nulls included; only the Builder supplies ""
     * defaults.
     */
    public AtInfo(String user_id, String group_id, String user_name, ByteString unknownFields) {
      super(ADAPTER, unknownFields);
      this.user_id = user_id;
      this.group_id = group_id;
      this.user_name = user_name;
    }

    @Override
    public Builder newBuilder() {
      Builder builder = new Builder();
      builder.user_id = user_id;
      builder.group_id = group_id;
      builder.user_name = user_name;
      builder.addUnknownFields(unknownFields());
      return builder;
    }

    @Override
    public boolean equals(Object other) {
      if (other == this) return true;
      if (!(other instanceof AtInfo)) return false;
      AtInfo o = (AtInfo) other;
      // Unknown bytes and all three strings must match for two AtInfo values to be equal.
      return unknownFields().equals(o.unknownFields())
          && Internal.equals(user_id, o.user_id)
          && Internal.equals(group_id, o.group_id)
          && Internal.equals(user_name, o.user_name);
    }

    @Override
    public int hashCode() {
      int result = hashCode;
      if (result == 0) {
        result = unknownFields().hashCode();
        result = result * 37 + (user_id != null ? user_id.hashCode() : 0);
        result = result * 37 + (group_id != null ? group_id.hashCode() : 0);
        result = result * 37 + (user_name != null ? user_name.hashCode() : 0);
        hashCode = result;
      }
      return result;
    }

    @Override
    public String toString() {
      StringBuilder builder = new StringBuilder();
      if (user_id != null) builder.append(", user_id=").append(user_id);
      if (group_id != null) builder.append(", group_id=").append(group_id);
      if (user_name != null) builder.append(", user_name=").append(user_name);
      return builder.replace(0, 2, "AtInfo{").append('}').toString();
    }

    private static final class ProtoAdapter_AtInfo extends ProtoAdapter<AtInfo> {
      public ProtoAdapter_AtInfo() {
        super(FieldEncoding.LENGTH_DELIMITED, AtInfo.class);
      }

      @Override
      public int encodedSize(AtInfo value) {
        // The three string sizes plus the unknown bytes must equal what encode writes, since this
        // sum prefixes AtInfo when nested.
        return ProtoAdapter.STRING.encodedSizeWithTag(1, value.user_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(2, value.group_id)
            + ProtoAdapter.STRING.encodedSizeWithTag(3, value.user_name)
            + value.unknownFields().size();
      }

      @Override
      public void encode(ProtoWriter writer, AtInfo value) throws IOException {
        ProtoAdapter.STRING.encodeWithTag(writer, 1, value.user_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 2, value.group_id);
        ProtoAdapter.STRING.encodeWithTag(writer, 3, value.user_name);
        writer.writeBytes(value.unknownFields());
      }

      @Override
      public AtInfo decode(ProtoReader reader) throws IOException {
        Builder builder = new Builder();
        long token = reader.beginMessage();
        for (int tag; (tag = reader.nextTag()) != -1;) {
          switch (tag) {
            case 1: builder.user_id(ProtoAdapter.STRING.decode(reader)); break;
            case 2: builder.group_id(ProtoAdapter.STRING.decode(reader)); break;
            case 3: builder.user_name(ProtoAdapter.STRING.decode(reader)); break;
            default: {
              reader.readUnknownField(tag);
            }
          }
        }
        builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
        return builder.build();
      }

      @Override
      public AtInfo redact(AtInfo value) {
        // All three strings survive redaction; only the unknown bytes are dropped.
        Builder builder = value.newBuilder();
        builder.clearUnknownFields();
        return builder.build();
      }
    }

    public static final class Builder extends com.squareup.wire.Message.Builder<AtInfo, Builder> {
      public String user_id;

      public String group_id;

      public String user_name;

      public Builder() {
        // Each string starts as "", matching the DEFAULT_ constants, so decoding without a tag
        // yields an empty string for that field.
        user_id = "";
        group_id = "";
        user_name = "";
      }

      public Builder user_id(String user_id) {
        this.user_id = user_id;
        return this;
      }

      public Builder group_id(String group_id) {
        this.group_id = group_id;
        return this;
      }

      /**
       * 被@用户显示名
       */
      public Builder user_name(String user_name) {
        // Accepts null; build passes it through, toString then omits the field and hashCode counts
        // it as 0.
        this.user_name = user_name;
        return this;
      }

      @Override
      public AtInfo build() {
        return new AtInfo(user_id, group_id, user_name, super.buildUnknownFields());
      }
    }
  }

  public static final class Builder extends com.squareup.wire.Message.Builder<PlaceHolder, Builder> {
    public AtInfo at_info;

    public UrlInfo url_info;

    public Integer offset;

    public Builder() {
      // offset starts at 0 to match DEFAULT_OFFSET, while at_info and url_info start null.
      offset = 0;
    }

    public Builder at_info(AtInfo at_info) {
      this.at_info = at_info;
      return this;
    }

    public Builder url_info(UrlInfo url_info) {
      this.url_info = url_info;
      return this;
    }

    /**
     * A null passed here survives build, giving a message whose toString omits offset and whose
     * hashCode counts it as 0.
     */
    public Builder offset(Integer offset) {
      this.offset = offset;
      return this;
    }

    @Override
    public PlaceHolder build() {
      // No field is validated; the message holds exactly the Builder's values plus the unknown
      // bytes gathered through addUnknownFields.
      return new PlaceHolder(at_info, url_info, offset, super.buildUnknownFields());
    }
  }
}
