package edu.drariza.quiz;

import android.os.Parcelable;
import com.squareup.wire.AndroidMessage;
import com.squareup.wire.FieldEncoding;
import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.ProtoReader;
import com.squareup.wire.ProtoWriter;
import com.squareup.wire.WireField;
import java.io.IOException;
import okio.ByteString;

public final class QuizQuestion extends AndroidMessage<QuizQuestion, QuizQuestion.Builder> {
  public static final ProtoAdapter<QuizQuestion> ADAPTER = new ProtoAdapter_QuizQuestion();

  public static final Parcelable.Creator<QuizQuestion> CREATOR = AndroidMessage.newCreator(ADAPTER);

  private static final long serialVersionUID = 0L;

  public QuizQuestion() {
    this(ByteString.EMPTY);
  }

  public QuizQuestion(ByteString unknownFields) {
    super(ADAPTER, unknownFields);
  }

  @Override
  public Builder newBuilder() {
    Builder builder = new Builder();
    builder.addUnknownFields(unknownFields());
    return builder;
  }

  @Override
  public boolean equals(Object other) {
    if (other == this) return true;
    if (!(other instanceof QuizQuestion)) return false;
    QuizQuestion o = (QuizQuestion) other;
    return unknownFields().equals(o.unknownFields());
  }

  @Override
  public int hashCode() {
    int result = super.hashCode;
    if (result == 0) {
      result = unknownFields().hashCode();
      super.hashCode = result;
    }
    return result;
  }

  @Override
  public String toString() {
    StringBuilder builder = new StringBuilder();
    return builder.replace(0, 2, "QuizQuestion{").append('}').toString();
  }

  public static final class Builder extends Message.Builder<QuizQuestion, Builder> {

    public Builder() {
    }

    @Override
    public QuizQuestion build() {
      return new QuizQuestion(buildUnknownFields());
    }
  }

  private static final class ProtoAdapter_QuizQuestion extends ProtoAdapter<QuizQuestion> {

    public ProtoAdapter_QuizQuestion() {
      super(FieldEncoding.LENGTH_DELIMITED, QuizQuestion.class);
    }

    @Override
    public int encodedSize(QuizQuestion value) {
      return value.unknownFields().size();
    }

    @Override
    public void encode(ProtoWriter writer, QuizQuestion value) throws IOException {
      writer.writeBytes(value.unknownFields());
    }

    @Override
    public QuizQuestion decode(ProtoReader reader) throws IOException {
      Builder builder = new Builder();
      long token = reader.beginMessage();
      for (int tag; (tag = reader.nextTag()) != -1;) {
        switch (tag) {
          default: {
            reader.readUnknownField(tag);
          }
        }
      }
      builder.addUnknownFields(reader.endMessageAndGetUnknownFields(token));
      return builder.build();
    }

    @Override
    public QuizQuestion redact(QuizQuestion value) {
      Builder builder = value.newBuilder();
      builder.clearUnknownFields();
      return builder.build();
    }
  }
}
