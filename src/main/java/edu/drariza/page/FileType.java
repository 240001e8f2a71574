/*
 * Lists the kinds of file a File can hold as protobuf enum numbers 0 to 4, with FileTypeUnknown as
 * 0 and also File's default. getValue gives the wire number and fromValue maps it back; a null
 * from fromValue makes ADAPTER, a Wire EnumAdapter, throw EnumConstantNotFoundException, which
 * File.decode keeps as an unknown field.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FileType implements WireEnum {
  FileTypeUnknown(0),

  FileTypeCocos(1),

  FileTypeStatic(2),

  FileTypeInteractive(3),

  FileTypeH5(4);

  public static final ProtoAdapter<FileType> ADAPTER = new ProtoAdapter_FileType();

  private final int value;

  FileType(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FileType fromValue(int value) {
    // Any number outside 0 to 4, e.g. 5, yields null.
    switch (value) {
      case 0: return FileTypeUnknown;
      case 1: return FileTypeCocos;
      case 2: return FileTypeStatic;
      case 3: return FileTypeInteractive;
      case 4: return FileTypeH5;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_FileType extends EnumAdapter<FileType> {
    ProtoAdapter_FileType() {
      super(FileType.class);
    }

    @Override
    protected FileType fromValue(int value) {
      return FileType.fromValue(value);
    }
  }
}
