/*
 * Lists the sources a file may come from as protobuf enum numbers 0 to 3, with SourceUnknown as 0.
 * getValue gives the number written on the wire and fromValue maps it back, returning null for
 * anything else, which ADAPTER, as a Wire EnumAdapter, reports as EnumConstantNotFoundException.
 */
package edu.drariza.page;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum FileSource implements WireEnum {
  SourceUnknown(0),

  SourceInsert(1),

  SourceCopy(2),

  SourceUpload(3);

  public static final ProtoAdapter<FileSource> ADAPTER = new ProtoAdapter_FileSource();

  private final int value;

  FileSource(int value) {
    this.value = value;
  }

  /**
   * Return the constant for {@code value} or null.
   */
  public static FileSource fromValue(int value) {
    // Numbers outside 0 to 3 fall to default and yield null.
    switch (value) {
      case 0: return SourceUnknown;
      case 1: return SourceInsert;
      case 2: return SourceCopy;
      case 3: return SourceUpload;
      default: return null;
    }
  }

  @Override
  public int getValue() {
    return value;
  }

  private static final class ProtoAdapter_FileSource extends EnumAdapter<FileSource> {
    ProtoAdapter_FileSource() {
      super(FileSource.class);
    }

    @Override
    protected FileSource fromValue(int value) {
      return FileSource.fromValue(value);
    }
  }
}
