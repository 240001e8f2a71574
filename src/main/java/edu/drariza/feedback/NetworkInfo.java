/*
 * Carries a network type and three string fields named ip, dns and gateway, and converts them to
 * and from protobuf bytes and Android parcels. Instances have final fields; changes go through
 * newBuilder, the setters and build, which also carries the unknown bytes along. The nested
 * adapter writes tags 1 to 4 and then the unknown bytes. Its decode fills a Builder that starts
 * from the declared defaults, so a field absent from the input comes out as NetworkTypeUnknown or
 * the empty string rather than null.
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

public final class NetworkInfo extends AndroidMessage<NetworkInfo, NetworkInfo.Builder> {
  /**
   * Declared before CREATOR because the creator is built from it during static initialisation.
   */
  public static final ProtoAdapter<NetworkInfo> ADAPTER = new ProtoAdapter_NetworkInfo();

  public static final Parcelable.Creator<NetworkInfo> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  /**
   * These are used only by the Builder constructor; the public constructors take null without
   * substituting a default.
   */
  public static final NetworkType DEFAULT_NETWORK_TYPE = NetworkType.NetworkTypeUnknown;
  public static final String DEFAULT_IP = "";
  public static final String DEFAULT_DNS = "";
  public static final String DEFAULT_GATEWAY = "";

  @WireField(
      tag = 1,
      adapter = "edu.drariza.feedback.NetworkType#ADAPTER"
  )
  public final NetworkType network_type;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String ip;

  @WireField(
      tag = 3,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String dns;

  @WireField(
      tag = 4,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String gateway;

  public NetworkInfo(NetworkType network_type, String ip, String dns, String gateway) {
    this(network_type, ip, dns, gateway, ByteString.EMPTY);
  }

  /**
   * Takes the field values as given, with no null checks; unknownFields holds raw bytes that
   * encode writes out again.
   */
  public NetworkInfo(NetworkType network_type, String ip, String dns, String gateway, ByteString unknownFields) {
    super(ADAPTER, unknownFields);
    this.network_type = network_type;
    this.ip = ip;
    this.dns = dns;
    this.gateway = gateway;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.network_type = network_type;
    builder.ip = ip;
    builder.dns = dns;
    builder.gateway = gateway;
    // Carries the unknown bytes into the builder, so build returns an equal message when nothing
    // is changed.
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof NetworkInfo)) return false;
    NetworkInfo o = (NetworkInfo) other;
    // Compares the unknown bytes first, then each field with a null-aware check, so two messages
    // with null in the same field are equal.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(network_type, o.network_type)
        && Internal.equals(ip, o.ip)
        && Internal.equals(dns, o.dns)
        && Internal.equals(gateway, o.gateway);
  }

  @Override
  public int hashCode() {
    // Cached in the superclass field, where 0 means not yet computed. Fields are folded in order
    // as result * 37 + hash, with a null field adding 0, so reordering these lines changes the
    // value.
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (network_type != null ? network_type.hashCode() : 0);
      result = result * 37 + (ip != null ? ip.hashCode() : 0);
      result = result * 37 + (dns != null ? dns.hashCode() : 0);
      result = result * 37 + (gateway != null ? gateway.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (network_type != null) builder.append(", network_type=").append(network_type);
    if (ip != null) builder.append(", ip=").append(ip);
    if (dns != null) builder.append(", dns=").append(dns);
    if (gateway != null) builder.append(", gateway=").append(gateway);
    // Strips the leading ", " of the first present field; for example, only ip set to v gives
    // NetworkInfo{ip=v}, and no fields give NetworkInfo{}.
    return builder.replace(0, 2, "NetworkInfo{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<NetworkInfo, Builder> {
    public NetworkType network_type;
    public String ip;
    public String dns;
    public String gateway;

    public Builder() {
      // These defaults are what decode leaves in place for tags missing from the input.
      network_type = DEFAULT_NETWORK_TYPE;
      ip = DEFAULT_IP;
      dns = DEFAULT_DNS;
      gateway = DEFAULT_GATEWAY;
    }

    public Builder network_type(NetworkType network_type) {
      this.network_type = network_type;
      return this;
    }

    public Builder ip(String ip) {
      this.ip = ip;
      return this;
    }

    public Builder dns(String dns) {
      this.dns = dns;
      return this;
    }

    public Builder gateway(String gateway) {
      this.gateway = gateway;
      return this;
    }

    @Override
    public NetworkInfo build() {
      return new NetworkInfo(network_type, ip, dns, gateway, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_NetworkInfo extends ProtoAdapter<NetworkInfo> {

    public ProtoAdapter_NetworkInfo() {
      super(FieldEncoding.LENGTH_DELIMITED, NetworkInfo.class);
    }

    @Override
    public int encodedSize(NetworkInfo value) {
      // A null field contributes 0 bytes, which matches encode, since encode writes nothing for
      // it.
      return NetworkType.ADAPTER.encodedSizeWithTag(1, value.network_type)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.ip)
          + ProtoAdapter.STRING.encodedSizeWithTag(3, value.dns)
          + ProtoAdapter.STRING.encodedSizeWithTag(4, value.gateway)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, NetworkInfo value) throws IOException {
      NetworkType.ADAPTER.encodeWithTag(writer, 1, value.network_type);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.ip);
      ProtoAdapter.STRING.encodeWithTag(writer, 3, value.dns);
      ProtoAdapter.STRING.encodeWithTag(writer, 4, value.gateway);
      // The unknown bytes follow the known fields, so unrecognised data read earlier is written
      // out again.
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public NetworkInfo decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      // Loops until nextTag returns -1 at the end of the message; a repeated tag overwrites the
      // earlier value.
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: {
            try {
              builder.network_type(NetworkType.ADAPTER.decode(reader));
            } catch (ProtoAdapter.EnumConstantNotFoundException e) {
              // A number with no NetworkType constant, such as 7, is kept as a varint unknown
              // field under tag 1, and network_type keeps its default.
              builder.addUnknownField(tag, FieldEncoding.VARINT, (long) e.value);
            }
            break;
          }
          case 2: builder.ip(ProtoAdapter.STRING.decode(reader)); break;
          case 3: builder.dns(ProtoAdapter.STRING.decode(reader)); break;
          case 4: builder.gateway(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Reads past a field with an unrecognised tag and keeps its bytes for the unknown
            // fields.
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public NetworkInfo redact(NetworkInfo value) {
      Builder builder = value.newBuilder();
      // Redaction changes no field here; only the unknown bytes are dropped.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
