/*
 * Holds one immutable protobuf message made of four string lists, two strings and one enum, with
 * Wire code to build, compare, print and serialize it. The constructor turns each list into an
 * immutable copy. Builder holds mutable lists that decode appends to one element at a time, and
 * newBuilder copies the lists back into mutable form. ADAPTER.encode and encodedSize walk the
 * seven fields in tag order and then append the unknown fields, so the two must change together.
 * Unknown tags and unrecognized enum numbers survive a decode and re-encode as unknown fields.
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

import java.io.IOException;
import java.util.List;

import okio.ByteString;

public final class InteractiveInfo extends AndroidMessage<InteractiveInfo, InteractiveInfo.Builder> {
  /**
   * CREATOR is built from this adapter, so ADAPTER must stay declared first for static
   * initialization order.
   */
  public static final ProtoAdapter<InteractiveInfo> ADAPTER = new ProtoAdapter_InteractiveInfo();

  public static final Parcelable.Creator<InteractiveInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * The DEFAULT_ constants match the Builder's starting values for the scalar fields; lists
   * default to empty.
   */
  public static final String DEFAULT_CHECK_SUM = "";

  public static final String DEFAULT_CHECK_SUM_COMPRESSED = "";

  public static final InteractiveVersion DEFAULT_VERSION = InteractiveVersion.InteractiveVersionUnknown;

  /**
   * A repeated field is written as one tagged entry per element. Decoding appends each entry in
   * order, so element order and duplicates are preserved.
   */
  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> interactive_data_urls;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> interactive_template_urls;

  @WireField(
      tag = 3,
      adapter = "edu.drariza.page.InteractiveVersion#ADAPTER"
  )
  public final InteractiveVersion version;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> zip_urls;

  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String check_sum;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING",
      label = WireField.Label.REPEATED
  )
  public final List<String> zip_urls_compressed;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String check_sum_compressed;

  /**
   * Convenience form that has no unknown fields.
   */
  public InteractiveInfo(List<String> interactive_data_urls,
      List<String> interactive_template_urls, InteractiveVersion version, List<String> zip_urls,
      String check_sum, List<String> zip_urls_compressed, String check_sum_compressed) {
    this(interactive_data_urls, interactive_template_urls, version, zip_urls, check_sum, zip_urls_compressed, check_sum_compressed, ByteString.EMPTY);
  }

  public InteractiveInfo(List<String> interactive_data_urls,
      List<String> interactive_template_urls, InteractiveVersion version, List<String> zip_urls,
      String check_sum, List<String> zip_urls_compressed, String check_sum_compressed,
      ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    // equals, hashCode and toString call list methods on these fields with no null checks, so they
    // rely on this copy leaving each list non-null. The name argument labels the field in any
    // error.
    this.interactive_data_urls = Internal.immutableCopyOf("interactive_data_urls", interactive_data_urls);
    this.interactive_template_urls = Internal.immutableCopyOf("interactive_template_urls", interactive_template_urls);
    this.version = version;
    this.zip_urls = Internal.immutableCopyOf("zip_urls", zip_urls);
    this.check_sum = check_sum;
    this.zip_urls_compressed = Internal.immutableCopyOf("zip_urls_compressed", zip_urls_compressed);
    this.check_sum_compressed = check_sum_compressed;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    // Internal.copyOf gives the builder lists it can add to, unlike the immutable lists this
    // message holds.
    builder.interactive_data_urls = Internal.copyOf(interactive_data_urls);
    builder.interactive_template_urls = Internal.copyOf(interactive_template_urls);
    builder.version = version;
    builder.zip_urls = Internal.copyOf(zip_urls);
    builder.check_sum = check_sum;
    builder.zip_urls_compressed = Internal.copyOf(zip_urls_compressed);
    builder.check_sum_compressed = check_sum_compressed;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof InteractiveInfo)) return false;
    InteractiveInfo o = (InteractiveInfo) other;
    // Lists are compared with equals, element by element in order. The scalars use
    // Internal.equals, which accepts null, and unknown fields also take part.
    return unknownFields().equals(o.unknownFields())
        && interactive_data_urls.equals(o.interactive_data_urls)
        && interactive_template_urls.equals(o.interactive_template_urls)
        && Internal.equals(version, o.version)
        && zip_urls.equals(o.zip_urls)
        && Internal.equals(check_sum, o.check_sum)
        && zip_urls_compressed.equals(o.zip_urls_compressed)
        && Internal.equals(check_sum_compressed, o.check_sum_compressed);
  }

  @Override
  public int hashCode() {
    // Cached in the inherited hashCode field, where 0 means not yet computed.
    int result = hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      // A list's hash depends on its order, so ["a","b"] and ["b","a"] give different message
      // hashes. An empty list still contributes 1, the List hash of no elements.
      result = result * 37 + interactive_data_urls.hashCode();
      result = result * 37 + interactive_template_urls.hashCode();
      result = result * 37 + (version != null ? version.hashCode() : 0);
      result = result * 37 + zip_urls.hashCode();
      result = result * 37 + (check_sum != null ? check_sum.hashCode() : 0);
      result = result * 37 + zip_urls_compressed.hashCode();
      result = result * 37 + (check_sum_compressed != null ? check_sum_compressed.hashCode() : 0);
      hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (!interactive_data_urls.isEmpty()) builder.append(", interactive_data_urls=").append(interactive_data_urls);
    if (!interactive_template_urls.isEmpty()) builder.append(", interactive_template_urls=").append(interactive_template_urls);
    if (version != null) builder.append(", version=").append(version);
    if (!zip_urls.isEmpty()) builder.append(", zip_urls=").append(zip_urls);
    if (check_sum != null) builder.append(", check_sum=").append(check_sum);
    if (!zip_urls_compressed.isEmpty()) builder.append(", zip_urls_compressed=").append(zip_urls_compressed);
    if (check_sum_compressed != null) builder.append(", check_sum_compressed=").append(check_sum_compressed);
    // Empty lists and null strings are left out, and the first ", " becomes the class name and
    // brace. A builder-made message with empty checksums still prints check_sum= and
    // check_sum_compressed=, because only null is skipped.
    return builder.replace(0, 2, "InteractiveInfo{").append('}').toString();
  }

  /**
   * List setters reject lists containing null elements but store the given list itself. The
   * constructor's copy happens only at build time, so caller changes to that list before build()
   * show up in the message.
   */
  public static final class Builder extends Message.Builder<InteractiveInfo, Builder> {
    public List<String> interactive_data_urls;

    public List<String> interactive_template_urls;

    public InteractiveVersion version;

    public List<String> zip_urls;

    public String check_sum;

    public List<String> zip_urls_compressed;

    public String check_sum_compressed;

    /**
     * Starts strings as empty, version at the Unknown constant and every list empty and mutable.
     * decode depends on the lists being mutable, because it calls add on them directly.
     */
    public Builder() {
      version = InteractiveVersion.InteractiveVersionUnknown;
      check_sum = "";
      check_sum_compressed = "";
      interactive_data_urls = Internal.newMutableList();
      interactive_template_urls = Internal.newMutableList();
      zip_urls = Internal.newMutableList();
      zip_urls_compressed = Internal.newMutableList();
    }

    /**
     * Because the reference is kept, passing an unmodifiable list here means later direct add
     * calls on this field cannot append to it.
     */
    public Builder interactive_data_urls(List<String> interactive_data_urls) {
      Internal.checkElementsNotNull(interactive_data_urls);
      this.interactive_data_urls = interactive_data_urls;
      return this;
    }

    public Builder interactive_template_urls(List<String> interactive_template_urls) {
      Internal.checkElementsNotNull(interactive_template_urls);
      this.interactive_template_urls = interactive_template_urls;
      return this;
    }

    public Builder version(InteractiveVersion version) {
      this.version = version;
      return this;
    }

    public Builder zip_urls(List<String> zip_urls) {
      Internal.checkElementsNotNull(zip_urls);
      this.zip_urls = zip_urls;
      return this;
    }

    /**
     * Scalar setters accept null. The constructor stores that null, and toString then omits the
     * field.
     */
    public Builder check_sum(String check_sum) {
      this.check_sum = check_sum;
      return this;
    }

    public Builder zip_urls_compressed(List<String> zip_urls_compressed) {
      Internal.checkElementsNotNull(zip_urls_compressed);
      this.zip_urls_compressed = zip_urls_compressed;
      return this;
    }

    public Builder check_sum_compressed(String check_sum_compressed) {
      this.check_sum_compressed = check_sum_compressed;
      return this;
    }

    @Override
    public InteractiveInfo build() {
      // buildUnknownFields supplies the bytes gathered by addUnknownField(s), including those
      // recorded by decode.
      return new InteractiveInfo(interactive_data_urls, interactive_template_urls, version, zip_urls, check_sum, zip_urls_compressed, check_sum_compressed, super.buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_InteractiveInfo extends ProtoAdapter<InteractiveInfo> {
    public ProtoAdapter_InteractiveInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, InteractiveInfo.class);
    }

    @Override
    public int encodedSize(InteractiveInfo value) {
      // asRepeated sizes a tag and length for each element. A null scalar adds nothing, and the
      // total must match what encode writes.
      return ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(1, value.interactive_data_urls)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(2, value.interactive_template_urls)
          + InteractiveVersion.ADAPTER.encodedSizeWithTag(3, value.version)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(4, value.zip_urls)
          + ProtoAdapter.STRING.encodedSizeWithTag(5, value.check_sum)
          + ProtoAdapter.STRING.asRepeated().encodedSizeWithTag(6, value.zip_urls_compressed)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.check_sum_compressed)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, InteractiveInfo value) throws IOException {
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 1, value.interactive_data_urls);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 2, value.interactive_template_urls);
      InteractiveVersion.ADAPTER.encodeWithTag(writer, 3, value.version);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 4, value.zip_urls);
      ProtoAdapter.STRING.encodeWithTag(writer, 5, value.check_sum);
      ProtoAdapter.STRING.asRepeated().encodeWithTag(writer, 6, value.zip_urls_compressed);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.check_sum_compressed);
      // Unknown fields are written after every known tag.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public InteractiveInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // The token ties this message's end to its start so that endMessageAndGetUnknownFields
      // returns only the unknown tags read inside it.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          // Each entry for a repeated tag appends one element directly to the builder's list,
          // bypassing the setter and its null-element check.
          case 1: builder.interactive_data_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.interactive_template_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          case 3: {
            try {
              builder.version(InteractiveVersion.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 4: builder.zip_urls.add(ProtoAdapter.STRING.decode(reader)); break;
          // A repeated tag 5 or 7 overwrites the earlier value, so the last one wins.
          case 5: builder.check_sum(ProtoAdapter.STRING.decode(reader)); break;
          case 6: builder.zip_urls_compressed.add(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.check_sum_compressed(ProtoAdapter.STRING.decode(reader)); break;
          // Skips the value, which the reader records for endMessageAndGetUnknownFields.
          default: reader.readUnknownField(tag); break;
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public InteractiveInfo redact(InteractiveInfo value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
