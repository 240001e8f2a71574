/*
 * Carries two string identifiers as an immutable protocol buffer message with tags 1 and 2, along
 * with a Builder, a codec and Parcel support. Builder starts both strings empty and decode fills a
 * fresh Builder from the wire. Encode writes both fields, then any retained unknown bytes.
 * Redaction only strips the unknown bytes.
 */
package edu.drariza.classgame;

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

public final class GameFsmData extends AndroidMessage<GameFsmData, GameFsmData.Builder> {
  public static final ProtoAdapter<GameFsmData> ADAPTER = new ProtoAdapter_GameFsmData();

  public static final Parcelable.Creator<GameFsmData> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public static final String DEFAULT_GAME_APP_ID = "";
  public static final String DEFAULT_GAME_ID = "";

  @WireField(
      tag = 1,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String game_app_id;

  @WireField(
      tag = 2,
      adapter = "com.squareup.wire.ProtoAdapter#STRING"
  )
  public final String game_id;

  public GameFsmData(String game_app_id, String game_id) {
    // Creates a value with no unknown fields.
    this(game_app_id, game_id, ByteString.EMPTY);
  }

  public GameFsmData(String game_app_id, String game_id, ByteString unknownFields) {
    // No default is applied here: passing null leaves the field null, and a null field is skipped
    // by encode and toString.
    super(ADAPTER, unknownFields);
    this.game_app_id = game_app_id;
    this.game_id = game_id;
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.game_app_id = game_app_id;
    builder.game_id = game_id;
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof GameFsmData)) return false;
    GameFsmData o = (GameFsmData) other;
    // Unknown bytes count toward equality, so a decoded value carrying extra fields differs from
    // one built with the same two strings.
    return unknownFields().equals(o.unknownFields())
        && Internal.equals(game_app_id, o.game_app_id)
        && Internal.equals(game_id, o.game_id);
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    // Computed once and cached in the superclass field. Unknown bytes seed the value and each
    // string folds in by multiplying by 37.
    if (result == 0) {
      result = unknownFields().hashCode();
      result = result * 37 + (game_app_id != null ? game_app_id.hashCode() : 0);
      result = result * 37 + (game_id != null ? game_id.hashCode() : 0);
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    if (game_app_id != null) builder.append(", game_app_id=").append(game_app_id);
    if (game_id != null) builder.append(", game_id=").append(game_id);
    // With game_id "g1" and game_app_id null, this gives "GameFsmData{game_id=g1}".
    return builder.replace(0, 2, "GameFsmData{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<GameFsmData, Builder> {
    public String game_app_id;
    public String game_id;

    public Builder() {
      game_app_id = DEFAULT_GAME_APP_ID;
      game_id = DEFAULT_GAME_ID;
    }

    public Builder game_app_id(String game_app_id) {
      this.game_app_id = game_app_id;
      return this;
    }

    public Builder game_id(String game_id) {
      this.game_id = game_id;
      return this;
    }

    @Override
    public GameFsmData build() {
      // Unknown fields already on the builder, for example copied by newBuilder, are carried into
      // the new message.
      return new GameFsmData(game_app_id, game_id, buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_GameFsmData extends ProtoAdapter<GameFsmData> {

    public ProtoAdapter_GameFsmData() {
      super(FieldEncoding.LENGTH_DELIMITED, GameFsmData.class);
    }

    @Override
    public int encodedSize(GameFsmData value) {
      // Must mirror encode term for term so that length prefixes stay correct when this message is
      // nested.
      return ProtoAdapter.STRING.encodedSizeWithTag(1, value.game_app_id)
          + ProtoAdapter.STRING.encodedSizeWithTag(2, value.game_id)
          + value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, GameFsmData value) throws IOException {
      ProtoAdapter.STRING.encodeWithTag(writer, 1, value.game_app_id);
      ProtoAdapter.STRING.encodeWithTag(writer, 2, value.game_id);
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public GameFsmData decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          case 1: builder.game_app_id(ProtoAdapter.STRING.decode(reader)); break;
          case 2: builder.game_id(ProtoAdapter.STRING.decode(reader)); break;
          default: {
            // Tags other than 1 and 2 are skipped but kept, so extra fields from a newer peer
            // survive a decode and re-encode.
            reader.readUnknownField(tag);
          }
        }
      }
      // Pairs with the beginMessage token above; it closes the message scope and returns the
      // skipped bytes.
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public GameFsmData redact(GameFsmData value) {
      Builder builder = value.newBuilder();
      // Both string fields are kept as they are.
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
