/*
 * Carries seven device-related values as an immutable protobuf message: four strings, two 32-bit
 * integers and one 64-bit integer. It appears nested as tag 1 of CommonInfo. The Builder starts
 * every field at its DEFAULT_ constant, build() freezes the values together with any unknown
 * bytes, and newBuilder() copies them back for editing. The private adapter in ADAPTER writes tags
 * 1 to 7 in order, reads them in any order, and passes unknown tags through unchanged; redact()
 * drops only those unknown bytes.
 */
package edu.drariza.feedback;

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

public final class DeviceInfo extends AndroidMessage<DeviceInfo, DeviceInfo.Builder> {
  /**
   * Declared above CREATOR so it is initialised first, since CREATOR reads it while the class is
   * being set up.
   */
  public static final ProtoAdapter<DeviceInfo> ADAPTER = new ProtoAdapter_DeviceInfo();

  public static final Parcelable.Creator<DeviceInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are the Builder's starting values: empty text for the four string fields and zero for
   * the three numeric ones; decoded messages missing a tag get these instead of null.
   */
  public static final String DEFAULT_SYSTEM_TOTAL_MEMORY = "";
  public static final String DEFAULT_APP_USED_MEMORY = "";
  public static final Integer DEFAULT_DISK_TOTAL_SIZE = 0;
  public static final Integer DEFAULT_USED_DISK_SIZE = 0;
  public static final Long DEFAULT_CPU_INFO = 0L;
  public static final String DEFAULT_KERNEL_INFO = "";
  public static final String DEFAULT_CPU_TYPE = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String system_total_memory;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String app_used_memory;

  /**
   * INT32 is a plain varint, so a value of 300 under tag 3 takes 3 bytes (1 key byte, 2 value
   * bytes), while any negative value takes 11, being sign-extended to 64 bits.
   */
  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer disk_total_size;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#INT32"
  )
  public final Integer used_disk_size;

  /**
   * Holds the full signed 64-bit range; as with INT32, negative values always cost 10 value bytes
   * because the varint is not zigzag-encoded.
   */
  @WireField(
      tag = 5,
      adapter = "com.squareup.wire.ProtoAdapter#INT64"
  )
  public final Long cpu_info;

  @WireField(
      tag = 6,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String kernel_info;

  @WireField(
      tag = 7,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String cpu_type;

  public DeviceInfo(String system_total_memory, String app_used_memory, Integer disk_total_size, Integer used_disk_size, Long cpu_info, String kernel_info, String cpu_type) {
    this(system_total_memory, app_used_memory, disk_total_size, used_disk_size, cpu_info, kernel_info, cpu_type, ByteString.EMPTY);
  }

  /**
   * Field values are stored as given, null included; only the Builder path fills in defaults.
   */
  public DeviceInfo(String system_total_memory, String app_used_memory, Integer disk_total_size, Integer used_disk_size, Long cpu_info, String kernel_info, String cpu_type, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.system_total_memory = system_total_memory;
    this.app_used_memory = app_used_memory;
    this.disk_total_size = disk_total_size;
    this.used_disk_size = used_disk_size;
    this.cpu_info = cpu_info;
    this.kernel_info = kernel_info;
    this.cpu_type = cpu_type;
  }

  @Override
  public Builder newBuilder() {
    // Copies all seven fields and the unknown bytes, so build() on the untouched copy equals this
    // message.
    Builder builder = new Builder();
    builder.system_total_memory = system_total_memory;
    builder.app_used_memory = app_used_memory;
    builder.disk_total_size = disk_total_size;
    builder.used_disk_size = used_disk_size;
    builder.cpu_info = cpu_info;
    builder.kernel_info = kernel_info;
    builder.cpu_type = cpu_type;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof DeviceInfo)) return false;
    DeviceInfo o = (DeviceInfo) other;
    // All seven fields and the unknown bytes must match; Integer and Long compare by value, so two
    // separately decoded 5s are equal, and a null field equals only another null.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(system_total_memory, o.system_total_memory)
        && Internal.equals(app_used_memory, o.app_used_memory)
        && Internal.equals(disk_total_size, o.disk_total_size)
        && Internal.equals(used_disk_size, o.used_disk_size)
        && Internal.equals(cpu_info, o.cpu_info)
        && Internal.equals(kernel_info, o.kernel_info)
        && Internal.equals(cpu_type, o.cpu_type);
  }

  @Override
  public int hashCode() {
    // Cached as in the other messages; fields are mixed in declaration order, so reordering these
    // lines changes every hash but never equality.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (system_total_memory != null ? system_total_memory.hashCode() : 0);
      result = result * 37 + (app_used_memory != null ? app_used_memory.hashCode() : 0);
      // Integer.hashCode is the value itself, so with running value r and disk_total_size 10 this
      // step yields r * 37 + 10.
      result = result * 37 + (disk_total_size != null ? disk_total_size.hashCode() : 0);
      result = result * 37 + (used_disk_size != null ? used_disk_size.hashCode() : 0);
      // Long.hashCode XORs the upper and lower 32 bits, so cpu_info 1 and cpu_info 1L << 32 both
      // contribute 1.
      result = result * 37 + (cpu_info != null ? cpu_info.hashCode() : 0);
      result = result * 37 + (kernel_info != null ? kernel_info.hashCode() : 0);
      result = result * 37 + (cpu_type != null ? cpu_type.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (system_total_memory != null) builder.append(", system_total_memory=").append(system_total_memory);
    if (app_used_memory != null) builder.append(", app_used_memory=").append(app_used_memory);
    if (disk_total_size != null) builder.append(", disk_total_size=").append(disk_total_size);
    if (used_disk_size != null) builder.append(", used_disk_size=").append(used_disk_size);
    if (cpu_info != null) builder.append(", cpu_info=").append(cpu_info);
    if (kernel_info != null) builder.append(", kernel_info=").append(kernel_info);
    if (cpu_type != null) builder.append(", cpu_type=").append(cpu_type);
    // Null fields are left out; with only cpu_type x set the output is DeviceInfo{cpu_type=x}, the
    // leading ", " having been replaced by the class-name prefix.
    return builder.replace(0, 2, "DeviceInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<DeviceInfo, Builder> {
    public String system_total_memory;
    public String app_used_memory;
    public Integer disk_total_size;
    public Integer used_disk_size;
    public Long cpu_info;
    public String kernel_info;
    public String cpu_type;

    /**
     * Every field gets a non-null default here, so a DeviceInfo decoded from zero bytes has all
     * seven fields at their defaults and none null.
     */
    public Builder() {
      system_total_memory = DEFAULT_SYSTEM_TOTAL_MEMORY;
      app_used_memory = DEFAULT_APP_USED_MEMORY;
      disk_total_size = DEFAULT_DISK_TOTAL_SIZE;
      used_disk_size = DEFAULT_USED_DISK_SIZE;
      cpu_info = DEFAULT_CPU_INFO;
      kernel_info = DEFAULT_KERNEL_INFO;
      cpu_type = DEFAULT_CPU_TYPE;
    }

    public Builder system_total_memory(String system_total_memory) {
      this.system_total_memory = system_total_memory;
      return this;
    }

    public Builder app_used_memory(String app_used_memory) {
      this.app_used_memory = app_used_memory;
      return this;
    }

    public Builder disk_total_size(Integer disk_total_size) {
      this.disk_total_size = disk_total_size;
      return this;
    }

    public Builder used_disk_size(Integer used_disk_size) {
      this.used_disk_size = used_disk_size;
      return this;
    }

    public Builder cpu_info(Long cpu_info) {
      this.cpu_info = cpu_info;
      return this;
    }

    public Builder kernel_info(String kernel_info) {
      this.kernel_info = kernel_info;
      return this;
    }

    public Builder cpu_type(String cpu_type) {
      this.cpu_type = cpu_type;
      return this;
    }

    @Override
    public DeviceInfo build() {
      return new DeviceInfo(system_total_memory, app_used_memory, disk_total_size, used_disk_size, cpu_info, kernel_info, cpu_type, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_DeviceInfo extends ProtoAdapter<DeviceInfo> {

    public ProtoAdapter_DeviceInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, DeviceInfo.class);
    }

    @Override
    public int encodedSize(DeviceInfo value) {
      // Must match encode() tag for tag; for example, system_total_memory "abc" costs 5 bytes
      // under tag 1: 1 key byte, 1 length byte and 3 UTF-8 bytes.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.system_total_memory)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.app_used_memory)
          + ProtoAdapter.INT32.encodedSizeWithTag(3, value.disk_total_size)
          + ProtoAdapter.INT32.encodedSizeWithTag(4, value.used_disk_size)
          + ProtoAdapter.INT64.encodedSizeWithTag(5, value.cpu_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(6, value.kernel_info)
          + ProtoAdapter.STRING.encodedSizeWithTag(7, value.cpu_type)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, DeviceInfo value) throws IOException {
      // Writes fields 1 to 7 in declaration order, then the unknown bytes, so re-encoding a
      // decoded message keeps unrecognised tags, now placed after the known ones.
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.system_total_memory);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.app_used_memory);
      ProtoAdapter.INT32.encodeWithTag(writer, 3, value.disk_total_size);
      ProtoAdapter.INT32.encodeWithTag(writer, 4, value.used_disk_size);
      ProtoAdapter.INT64.encodeWithTag(writer, 5, value.cpu_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 6, value.kernel_info);
      ProtoAdapter.STRING.encodeWithTag(writer, 7, value.cpu_type);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public DeviceInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      // nextTag returns -1 at the end of the range opened by beginMessage; empty input ends the
      // loop at once and leaves every Builder default in place.
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.system_total_memory(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.app_used_memory(ProtoAdapter.STRING.decode(reader)); break;
          // A field that appears more than once keeps its last value, since each case only calls
          // the setter.
          case 3: builder.disk_total_size(ProtoAdapter.INT32.decode(reader)); break;
          case 4: builder.used_disk_size(ProtoAdapter.INT32.decode(reader)); break;
          case 5: builder.cpu_info(ProtoAdapter.INT64.decode(reader)); break;
          case 6: builder.kernel_info(ProtoAdapter.STRING.decode(reader)); break;
          case 7: builder.cpu_type(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Unrecognised tags are consumed and buffered by the reader, then attached through
            // addUnknownFields once the loop ends.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public DeviceInfo redact(DeviceInfo value) {
      // All seven fields are kept and only the unknown bytes are cleared; CommonInfo's redact
      // reaches this for its tag 1 child.
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
