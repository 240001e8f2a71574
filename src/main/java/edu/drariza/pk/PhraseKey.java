/*
 * Maps nineteen phrase keys to the protobuf numbers 0 to 18 and back. Each constant stores its
 * number for getValue, which the adapter writes out. fromValue maps a number back through a
 * switch, and the nested adapter calls it while reading, so a number outside the switch reaches
 * the adapter as null.
 */
package edu.drariza.pk;

import com.squareup.wire.EnumAdapter;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;

public enum PhraseKey implements WireEnum {
  /**
   * Numbers run from 0 to 18 without gaps and match the fromValue cases one to one. A new constant
   * needs a matching case, or reading its number yields null.
   */
  PhraseKeyUnknown(0),

  PhraseKeyRoundScoreGte(1),

  PhraseKeyRoundScoreLt(2),

  PhraseKeyGamePointGte(3),

  PhraseKeyGamePointLt(4),

  PhraseKeySignWin(5),

  PhraseKeyQuizWin(6),

  PhraseKeyFollowWin(7),

  PhraseKeyCompleteRoomWin(8),

  PhraseKeyPkLose(9),

  PhraseKeyScroll(10),

  PhraseKeyEnterBeforeBegin(11),

  PhraseKeyMatchSuccess(12),

  PhraseKeyPkLead(13),

  PhraseKeyPkDraw(14),

  PhraseKeyPkBehind(15),

  PhraseKeyResultWin(16),

  PhraseKeyResultDraw(17),

  PhraseKeyResultLose(18);

  public static final ProtoAdapter<PhraseKey> ADAPTER = new ProtoAdapter_PhraseKey();

  private final int value;

  PhraseKey(int value) {
    this.value = value;
  }

  @Override
  public int getValue() {
    return value;
  }

  /**
   * For example, fromValue(13) gives PhraseKeyPkLead, while 19 or -1 gives null.
   */
  public static PhraseKey fromValue(int value) {
    switch (value) {
      case 0: return PhraseKeyUnknown;
      case 1: return PhraseKeyRoundScoreGte;
      case 2: return PhraseKeyRoundScoreLt;
      case 3: return PhraseKeyGamePointGte;
      case 4: return PhraseKeyGamePointLt;
      case 5: return PhraseKeySignWin;
      case 6: return PhraseKeyQuizWin;
      case 7: return PhraseKeyFollowWin;
      case 8: return PhraseKeyCompleteRoomWin;
      case 9: return PhraseKeyPkLose;
      case 10: return PhraseKeyScroll;
      case 11: return PhraseKeyEnterBeforeBegin;
      case 12: return PhraseKeyMatchSuccess;
      case 13: return PhraseKeyPkLead;
      case 14: return PhraseKeyPkDraw;
      case 15: return PhraseKeyPkBehind;
      case 16: return PhraseKeyResultWin;
      case 17: return PhraseKeyResultDraw;
      case 18: return PhraseKeyResultLose;
      default: return null;
    }
  }

  private static final class ProtoAdapter_PhraseKey extends EnumAdapter<PhraseKey> {
    ProtoAdapter_PhraseKey() {
      super(PhraseKey.class);
    }

    @Override
    protected PhraseKey fromValue(int value) {
      return PhraseKey.fromValue(value);
    }
  }
}
