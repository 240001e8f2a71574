package edu.drariza;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.squareup.wire.Message;
import com.squareup.wire.ProtoAdapter;
import com.squareup.wire.WireEnum;
import com.squareup.wire.WireField;

import edu.drariza.board.Action;
import edu.drariza.board.Clear;
import edu.drariza.board.Stroke;
import edu.drariza.common.UserState;
import edu.drariza.common.UserStreamMode;
import edu.drariza.common.PhraseList;
import edu.drariza.pk.GetConfigResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okio.Buffer;
import okio.ByteString;

import org.junit.Test;

/**
 * The messages the classroom receives (the ones its decoders read with ADAPTER.decode) come back
 * equal from the bytes their own adapters write, with every field set.
 */
public class ProtoRoundTripTest {
  private static final String[] RECEIVED = {
      "edu.drariza.channel.ChannelMessage",
      "edu.drariza.page.PageData",
      "edu.drariza.common.Fsm",
      "edu.drariza.stage.PrivateChatData",
      "edu.drariza.classvideo.PlayerData",
      "edu.drariza.board.PacketList",
      "edu.drariza.page.InteractiveStatusInfo",
      "edu.drariza.ballot.BallotFsmData",
      "edu.drariza.chat.WallChatList",
      "edu.drariza.vote.VoteData",
      "edu.drariza.common.UserWindowModeChange",
      "edu.drariza.common.UserStateVersion",
      "edu.drariza.common.UserState",
      "edu.drariza.common.UserHandUpAttr",
      "edu.drariza.common.UserFallback",
      "edu.drariza.page.UploadPage",
      "edu.drariza.common.UpdateEquipmentTips",
      "edu.drariza.pk.TeamRound",
      "edu.drariza.pk.TeamChat",
      "edu.drariza.survey.SurveyData",
      "edu.drariza.stopwatch.StopwatchFsmData",
      "edu.drariza.stimulate.StimulateMessageToOne",
      "edu.drariza.stage.Stage",
      "edu.drariza.signin.SignStatistic",
      "edu.drariza.sale.SaleFsmData",
      "edu.drariza.channel.Response",
      "edu.drariza.quiz.QuizStimulateContent",
      "edu.drariza.quiz.QuizData",
      "edu.drariza.wall.PhotoWallData",
      "edu.drariza.board.Packet",
      "edu.drariza.wall.OnWallPhotos",
      "edu.drariza.channel.Notice",
      "edu.drariza.stage.LinkMicData",
      "edu.drariza.common.KickOutInfo",
      "edu.drariza.page.InteractiveEvent",
      "edu.drariza.common.GroupStateVersion",
      "edu.drariza.common.GroupState",
      "edu.drariza.page.GroupInteractiveStatusInfo",
      "edu.drariza.page.GroupInteractiveEvent",
      "edu.drariza.gesture.GestureFsmData",
      "edu.drariza.gesture.GestureBannerInfo",
      "edu.drariza.classgame.GameFsmData",
      "edu.drariza.common.FsmVersion",
      "edu.drariza.common.FsmCloseInfoData",
      "edu.drariza.common.FsmAuditInfoData",
      "edu.drariza.follow.FollowData",
      "edu.drariza.page.FileLayout",
      "edu.drariza.common.EquipmentFsmField",
      "edu.drariza.envelope.EnvelopeFsmData",
      "edu.drariza.dark.DarkRoomMessage",
      "edu.drariza.page.Courseware",
      "edu.drariza.pk.CompeteData",
      "edu.drariza.handup.ClearHandUpTips",
      "edu.drariza.chat.ChatChannelMessage",
      "edu.drariza.page.CapturePhoto",
      "edu.drariza.chat.CallOneInfo",
      "edu.drariza.buzzer.BuzzerFSMStatusMessage",
      "edu.drariza.board.BoardLayout",
      "edu.drariza.ballot.BallotStatistic",
      "edu.drariza.common.AuthData",
      "edu.drariza.common.AuditInfo",
      "edu.drariza.chat.Attention2Student",
      "edu.drariza.board.Action",
  };

  @Test
  public void everyReceivedMessageDecodesFromItsOwnEncoding() throws Exception {
    for (String name : RECEIVED) {
      Class<?> type = Class.forName(name);
      ProtoAdapter<Object> adapter = adapterOf(type);
      Object message = fill(type, 0);
      byte[] bytes = adapter.encode(message);
      assertEquals(name, bytes.length, adapter.encodedSize(message));
      Object decoded = adapter.decode(bytes);
      assertEquals(name, message, decoded);
      assertEquals(name, message.hashCode(), decoded.hashCode());
      assertArrayEquals(name, bytes, adapter.encode(decoded));
      // An empty body decodes to the builder's defaults, and those encode again to the same message.
      Object empty = adapter.decode(new byte[0]);
      assertEquals(name, empty, adapter.decode(adapter.encode(empty)));
    }
  }

  @Test
  public void encodingFollowsTheWireRulesAndKeepsWhatItDoesNotKnow() throws Exception {
    // A varint field is written as (tag << 3 | 0) then 7-bit groups, low first; a string as
    // (tag << 3 | 2), its length, then its UTF-8 bytes. Null fields are left out.
    UserState state = new UserState(150L, "ab", null, null, null, null, null, null, null, null, null, null);
    assertEquals("089601120261 62".replace(" ", ""), ByteString.of(UserState.ADAPTER.encode(state)).hex());

    // An unknown tag survives decoding and is written back after the known fields.
    Buffer withUnknown = new Buffer().write(UserState.ADAPTER.encode(state)).write(ByteString.decodeHex("f80601"));
    UserState decoded = UserState.ADAPTER.decode(withUnknown.readByteString());
    assertEquals(ByteString.decodeHex("f80601"), decoded.unknownFields());
    ByteString again = ByteString.of(UserState.ADAPTER.encode(decoded));
    assertTrue(again.endsWith(ByteString.decodeHex("f80601")));
    assertEquals(decoded, UserState.ADAPTER.decode(again));

    // An enum number the app does not know leaves the field at its default and is kept raw.
    UserState unknownMode = UserState.ADAPTER.decode(ByteString.decodeHex("404d"));
    assertEquals(UserStreamMode.UserStreamModeUnknown, unknownMode.user_stream_mode);
    assertEquals(ByteString.decodeHex("404d"), unknownMode.unknownFields());

    // A field that appears twice keeps the later value; absent fields take the builder defaults.
    UserState twice = UserState.ADAPTER.decode(ByteString.decodeHex("08010802"));
    assertEquals(Long.valueOf(2), twice.seq_id);
    assertEquals("", twice.room_id);
    assertNull(twice.user_camera_state);

    // Redaction drops the unknown fields.
    assertEquals(ByteString.EMPTY, UserState.ADAPTER.redact(decoded).unknownFields());
  }

  @Test
  public void repeatedFieldsAndMapsKeepTheirElements() throws Exception {
    Map<Integer, PhraseList> phrases = new LinkedHashMap<>();
    phrases.put(1, fill(PhraseList.class, 1));
    phrases.put(7, new PhraseList.Builder().build());
    GetConfigResponse response = new GetConfigResponse.Builder().phrase_map(phrases).build();
    GetConfigResponse decoded = GetConfigResponse.ADAPTER.decode(GetConfigResponse.ADAPTER.encode(response));
    assertEquals(phrases, decoded.phrase_map);
    try {
      decoded.phrase_map.put(2, null);
      fail("a decoded map is immutable");
    } catch (UnsupportedOperationException expected) {
    }

    // Repeated message elements keep their order and duplicates, each written under its own tag.
    for (String name : RECEIVED) {
      Class<?> type = Class.forName(name);
      Field repeated = repeatedMessageField(type);
      if (repeated == null) continue;
      Class<?> element = adapterClass(repeated.getAnnotation(WireField.class).adapter());
      Object a = fill(element, 1);
      Object b = fill(element, 2);
      Object message = withField(type, repeated.getName(), Arrays.asList(a, b, a));
      Object decodedMessage = adapterOf(type).decode(adapterOf(type).encode(message));
      assertEquals(name, Arrays.asList(a, b, a), repeated.get(decodedMessage));
    }
  }

  @Test
  public void oneofHoldsAtMostOnePayload() throws Exception {
    Stroke stroke = new Stroke.Builder().build();
    Clear clear = new Clear.Builder().build();
    // The builder's setter for one payload clears the others.
    Action action = new Action.Builder().stroke(stroke).clear(clear).build();
    assertNull(action.stroke);
    assertEquals(clear, action.clear);
    // Two payloads set directly are refused.
    Action.Builder both = new Action.Builder();
    both.stroke = stroke;
    both.clear = clear;
    try {
      both.build();
      fail("two payloads of one oneof");
    } catch (IllegalArgumentException expected) {
    }
    // On the wire the last payload read wins.
    byte[] strokeBytes = Action.ADAPTER.encode(new Action.Builder().stroke(stroke).build());
    byte[] clearBytes = Action.ADAPTER.encode(action);
    Action decoded = Action.ADAPTER.decode(new Buffer().write(strokeBytes).write(clearBytes).readByteString());
    assertNull(decoded.stroke);
    assertEquals(clear, decoded.clear);
  }

  // Builds a message with every field set: numbers from the tag, enums at their last constant,
  // nested messages filled to depth 2, repeated fields with two elements, maps with one entry.
  @SuppressWarnings("unchecked")
  static <T> T fill(Class<T> type, int depth) throws Exception {
    Class<?> builderClass = Class.forName(type.getName() + "$Builder");
    Object builder = builderClass.getConstructor().newInstance();
    for (Field field : type.getFields()) {
      WireField wire = field.getAnnotation(WireField.class);
      if (wire == null || Modifier.isStatic(field.getModifiers())) continue;
      Object value;
      if (!wire.keyAdapter().isEmpty()) {
        Map<Object, Object> map = new LinkedHashMap<>();
        Object entry = valueFor(wire.adapter(), wire.tag(), depth);
        map.put(valueFor(wire.keyAdapter(), wire.tag(), depth), entry);
        value = entry == null ? null : map;
      } else if (wire.label() == WireField.Label.REPEATED || wire.label() == WireField.Label.PACKED) {
        Object element = valueFor(wire.adapter(), wire.tag(), depth);
        value = element == null ? null : Arrays.asList(element, valueFor(wire.adapter(), wire.tag() + 1, depth));
      } else {
        value = valueFor(wire.adapter(), wire.tag(), depth);
      }
      if (value == null) continue;
      builderClass.getMethod(field.getName(), field.getType()).invoke(builder, value);
    }
    return (T) builderClass.getMethod("build").invoke(builder);
  }

  private static Object valueFor(String adapter, int tag, int depth) throws Exception {
    String constant = adapter.substring(adapter.indexOf('#') + 1);
    if (adapter.startsWith("com.squareup.wire.ProtoAdapter#")) {
      switch (constant) {
        case "STRING": return "v" + tag;
        case "BOOL": return Boolean.TRUE;
        case "INT32": case "UINT32": case "SINT32": case "FIXED32": case "SFIXED32": return 300 + tag;
        case "INT64": case "UINT64": case "SINT64": case "FIXED64": case "SFIXED64": return (1L << 40) + tag;
        case "DOUBLE": return 0.5d + tag;
        case "FLOAT": return 0.25f + tag;
        case "BYTES": return ByteString.of((byte) tag, (byte) 0);
        default: throw new AssertionError(adapter);
      }
    }
    Class<?> type = adapterClass(adapter);
    if (WireEnum.class.isAssignableFrom(type)) {
      Object[] constants = type.getEnumConstants();
      return constants[constants.length - 1];
    }
    if (depth >= 2) return null;
    return fill(type, depth + 1);
  }

  private static Class<?> adapterClass(String adapter) throws ClassNotFoundException {
    return Class.forName(adapter.substring(0, adapter.indexOf('#')));
  }

  @SuppressWarnings("unchecked")
  private static ProtoAdapter<Object> adapterOf(Class<?> type) throws Exception {
    return (ProtoAdapter<Object>) type.getField("ADAPTER").get(null);
  }

  private static Field repeatedMessageField(Class<?> type) throws Exception {
    for (Field field : type.getFields()) {
      WireField wire = field.getAnnotation(WireField.class);
      if (wire != null && wire.label() == WireField.Label.REPEATED && !wire.adapter().startsWith("com.squareup")
          && Message.class.isAssignableFrom(adapterClass(wire.adapter()))) {
        return field;
      }
    }
    return null;
  }

  private static Object withField(Class<?> type, String name, Object value) throws Exception {
    Class<?> builderClass = Class.forName(type.getName() + "$Builder");
    Object builder = builderClass.getConstructor().newInstance();
    Method setter = builderClass.getMethod(name, List.class);
    setter.invoke(builder, value);
    return builderClass.getMethod("build").invoke(builder);
  }
}
