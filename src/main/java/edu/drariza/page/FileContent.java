/*
 * Lists the content kinds a File can carry as protobuf enum numbers 0 to 3, with fromValue mapping
 * a number back to its constant. ADAPTER reads and writes them as varints, and Wire's EnumAdapter
 * turns a null from fromValue into EnumConstantNotFoundException, which File.decode catches.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FileContent implements WireEnum {
  ContentUnknown(0),

  ContentOrigin(1),

  ContentBlank(2),

  ContentRest(3);

  public static final ProtoAdapter<FileContent> ADAPTER = new ProtoAdapter_FileContent();

  private final int value;

  FileContent(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FileContent fromValue(int value) {
    // Any number outside 0 to 3, e.g. 4, falls to default and yields null.
    switch (value) {
      case 0: return ContentUnknown;
      case 1: return ContentOrigin;
      case 2: return ContentBlank;
      case 3: return ContentRest;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_FileContent extends EnumAdapter<FileContent> {
    ProtoAdapter_FileContent() {
      super(FileContent.class);
    }

    @Override
    protected FileContent fromValue(int value) {
      return FileContent.fromValue(value);
    }
  }
}
