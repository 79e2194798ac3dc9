/*
 * Defines two protocol buffer messages, Event2 and MonitorReport, along with their builders, the
 * Event2Type and Platform enums, and the descriptor they rely on. Event2 holds one recorded event:
 * ten required fields (type, session, id, order, timestamp, platform and device strings) plus
 * optional location, account and page/view strings. MonitorReport holds a repeated list of Event2.
 * A message is immutable once built: a Builder's setters set bits in a presence mask, and
 * buildPartial copies the values and that mask into a fresh message. Parsing runs parseFrom, then
 * Builder.mergeFrom(CodedInputStream), then buildParsed, which rejects any message missing a
 * required field.
 */
package app.monitor;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.ProtocolMessageEnum;
import com.google.protobuf.RepeatedFieldBuilder;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectStreamException;
import java.util.ArrayList;
import java.util.List;

/**
 * Holder class with no instances; it owns the static descriptor state that the nested messages
 * read through getDescriptor and internalGetFieldAccessorTable.
 */
public final class MonitorReportProto {
  /**
   * The private constructor prevents instances; every member of the outer class is static.
   */
  private MonitorReportProto() {}
  /**
   * No extensions are declared for these messages, so this leaves the given registry unchanged.
   */
  public static void registerAllExtensions(
      ExtensionRegistry registry) {
  }

  /**
   * Immutable event message. Presence of each field is one bit of bitField0, assigned in
   * declaration order: type is bit 0 (0x1), sid bit 1 (0x2), and so on up to viewUrl at bit 23
   * (0x800000), 24 fields in all.
   */
  public static final class Event2 extends
      GeneratedMessage
      implements Event2OrBuilder {
    // Use Event2.newBuilder() to construct.
    private Event2(Builder builder) {
      // Passes the builder up to GeneratedMessage; field values and presence bits are not copied
      // here but assigned afterwards by Builder.buildPartial.
      super(builder);
    }
    /**
     * Used only for the shared default instance; every field stays null or zero until the static
     * block calls initFields.
     */
    private Event2(boolean noInit) {}

    /**
     * Shared instance with no presence bits set and every field at its initFields default;
     * assigned once in the static block at the end of Event2.
     */
    private static final Event2 defaultInstance;
    /**
     * Callers compare against this instance by identity, as Builder.mergeFrom does to skip merging
     * an empty message.
     */
    public static Event2 getDefaultInstance() {
      return defaultInstance;
    }

    /**
     * Instance form of getDefaultInstance, used by the library when it holds a message only
     * through the Message interface.
     */
    public Event2 getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      // Reads a static field that the outer class's static initializer fills in; it is message
      // type index 0 of the file descriptor.
      return MonitorReportProto.internal_static_Event_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      // The table built in that same initializer maps descriptor fields to property names such as
      // Type and Sid, for reflection-based get, set and has calls.
      return MonitorReportProto.internal_static_Event_fieldAccessorTable;
    }

    /**
     * Presence mask of the built message. Only Builder.buildPartial writes it, so for the default
     * instance it stays 0 and every has method returns false.
     */
    private int bitField0;
    // required EventType type = 1;
    public static final int TYPE_FIELD_NUMBER = 1;
    /**
     * Reads as UNKNOWN when the field was never set, so use hasType to tell an explicit UNKNOWN
     * from an absent field.
     */
    private Event2Type type_;
    /**
     * Tests only bit 0; getType's value counts as set only when this returns true.
     */
    public boolean hasType() {
      return ((bitField0 & 0x00000001) == 0x00000001);
    }
    public Event2Type getType() {
      // Returns the stored constant even when the field is absent, in which case it is the UNKNOWN
      // default.
      return type_;
    }

    // required string sid = 2;
    public static final int SID_FIELD_NUMBER = 2;
    /**
     * Holds either a String or a ByteString. Parsing stores raw bytes and setters store a String;
     * the getters convert lazily and cache the converted form.
     */
    private Object sid_;
    public boolean hasSid() {
      return ((bitField0 & 0x00000002) == 0x00000002);
    }
    /**
     * For raw bytes, this decodes UTF-8 and returns the text. The decoded String is cached only
     * when the bytes are valid UTF-8; otherwise each call decodes again and the original bytes
     * stay stored.
     */
    public String getSid() {
      Object ref = sid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        // Caching only valid input keeps malformed bytes untouched for writeTo; storing the
        // decoded text, with its replacement characters, would change the bytes on the wire.
        if (Internal.isValidUtf8(bs)) {
          sid_ = s;
        }
        return s;
      }
    }
    /**
     * The reverse conversion, used by writeTo and getSerializedSize. It encodes a String to UTF-8
     * once and caches the ByteString, so the size pass and the write pass share one encoding.
     */
    private ByteString getSidBytes() {
      Object ref = sid_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        // This replaces the cached String with bytes, and a later getSid turns it back into a
        // String. The field can switch forms many times but always holds the same text.
        sid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string uuid = 3;
    public static final int UUID_FIELD_NUMBER = 3;
    /**
     * Required; isInitialized fails unless bit 2 (0x4) is set. It uses the same lazy
     * String/ByteString caching as sid_.
     */
    private Object uuid_;
    public boolean hasUuid() {
      return ((bitField0 & 0x00000004) == 0x00000004);
    }
    /**
     * Returns the empty string when uuid was never set; hasUuid is the only way to tell an absent
     * value from an empty one.
     */
    public String getUuid() {
      Object ref = uuid_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          uuid_ = s;
        }
        return s;
      }
    }
    private ByteString getUuidBytes() {
      Object ref = uuid_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        uuid_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required int32 order = 4;
    public static final int ORDER_FIELD_NUMBER = 4;
    /**
     * Written as a varint by writeInt32; a negative value is sign-extended and takes 10 bytes on
     * the wire, while 5 takes one byte.
     */
    private int order_;
    public boolean hasOrder() {
      return ((bitField0 & 0x00000008) == 0x00000008);
    }
    /**
     * Returns 0 when absent; required bit 3 (0x8) decides whether that 0 was actually sent.
     */
    public int getOrder() {
      return order_;
    }

    // required int64 timestamp = 5;
    public static final int TIMESTAMP_FIELD_NUMBER = 5;
    /**
     * int64 varint with required bit 4 (0x10). This code enforces no unit or range on the value.
     */
    private long timestamp_;
    public boolean hasTimestamp() {
      return ((bitField0 & 0x00000010) == 0x00000010);
    }
    public long getTimestamp() {
      return timestamp_;
    }

    // required Platform os = 6;
    public static final int OS_FIELD_NUMBER = 6;
    /**
     * The default is IOS, not a neutral value, so an unset os reads as IOS; check hasOs (bit 5,
     * 0x20) before trusting getOs.
     */
    private Platform os_;
    public boolean hasOs() {
      return ((bitField0 & 0x00000020) == 0x00000020);
    }
    public Platform getOs() {
      return os_;
    }

    // required string os_version = 7;
    public static final int OS_VERSION_FIELD_NUMBER = 7;
    /**
     * Required string field 7, presence bit 6 (0x40).
     */
    private Object osVersion_;
    public boolean hasOsVersion() {
      return ((bitField0 & 0x00000040) == 0x00000040);
    }
    public String getOsVersion() {
      Object ref = osVersion_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          osVersion_ = s;
        }
        return s;
      }
    }
    private ByteString getOsVersionBytes() {
      Object ref = osVersion_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        osVersion_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string model_name = 8;
    public static final int MODEL_NAME_FIELD_NUMBER = 8;
    /**
     * Required string field 8, presence bit 7 (0x80).
     */
    private Object modelName_;
    public boolean hasModelName() {
      return ((bitField0 & 0x00000080) == 0x00000080);
    }
    public String getModelName() {
      Object ref = modelName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          modelName_ = s;
        }
        return s;
      }
    }
    private ByteString getModelNameBytes() {
      Object ref = modelName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        modelName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string version_name = 9;
    public static final int VERSION_NAME_FIELD_NUMBER = 9;
    /**
     * Required string field 9, presence bit 8 (0x100).
     */
    private Object versionName_;
    public boolean hasVersionName() {
      return ((bitField0 & 0x00000100) == 0x00000100);
    }
    public String getVersionName() {
      Object ref = versionName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          versionName_ = s;
        }
        return s;
      }
    }
    private ByteString getVersionNameBytes() {
      Object ref = versionName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        versionName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // required string resolution = 10;
    public static final int RESOLUTION_FIELD_NUMBER = 10;
    /**
     * Required string field 10, presence bit 9 (0x200), the last field that isInitialized checks.
     */
    private Object resolution_;
    public boolean hasResolution() {
      return ((bitField0 & 0x00000200) == 0x00000200);
    }
    public String getResolution() {
      Object ref = resolution_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          resolution_ = s;
        }
        return s;
      }
    }
    private ByteString getResolutionBytes() {
      Object ref = resolution_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        resolution_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string ip_address = 12;
    public static final int IP_ADDRESS_FIELD_NUMBER = 12;
    /**
     * Optional string field 12, presence bit 10 (0x400). Optional fields never affect
     * isInitialized, and there is no field 11 in this message.
     */
    private Object ipAddress_;
    public boolean hasIpAddress() {
      return ((bitField0 & 0x00000400) == 0x00000400);
    }
    /**
     * Returns the empty string when absent, just like the required string getters.
     */
    public String getIpAddress() {
      Object ref = ipAddress_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          ipAddress_ = s;
        }
        return s;
      }
    }
    private ByteString getIpAddressBytes() {
      Object ref = ipAddress_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        ipAddress_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional double latitude = 13;
    public static final int LATITUDE_FIELD_NUMBER = 13;
    /**
     * Optional field 13, presence bit 11 (0x800), sent as a fixed 8-byte double. A default of 0.0
     * cannot be told apart from a real 0.0 except through hasLatitude.
     */
    private double latitude_;
    public boolean hasLatitude() {
      return ((bitField0 & 0x00000800) == 0x00000800);
    }
    public double getLatitude() {
      return latitude_;
    }

    // optional double longitude = 14;
    public static final int LONGITUDE_FIELD_NUMBER = 14;
    /**
     * Optional field 14, presence bit 12 (0x1000), encoded like latitude.
     */
    private double longitude_;
    public boolean hasLongitude() {
      return ((bitField0 & 0x00001000) == 0x00001000);
    }
    public double getLongitude() {
      return longitude_;
    }

    // optional string account = 15;
    public static final int ACCOUNT_FIELD_NUMBER = 15;
    /**
     * Optional string field 15, presence bit 13 (0x2000).
     */
    private Object account_;
    public boolean hasAccount() {
      return ((bitField0 & 0x00002000) == 0x00002000);
    }
    public String getAccount() {
      Object ref = account_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          account_ = s;
        }
        return s;
      }
    }
    private ByteString getAccountBytes() {
      Object ref = account_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        account_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string page_class_name = 16;
    public static final int PAGE_CLASS_NAME_FIELD_NUMBER = 16;
    /**
     * Optional string field 16, presence bit 14 (0x4000). This is the first field whose tag needs
     * two bytes on the wire, because 16 << 3 | 2 = 130 is not below 128.
     */
    private Object pageClassName_;
    public boolean hasPageClassName() {
      return ((bitField0 & 0x00004000) == 0x00004000);
    }
    public String getPageClassName() {
      Object ref = pageClassName_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          pageClassName_ = s;
        }
        return s;
      }
    }
    private ByteString getPageClassNameBytes() {
      Object ref = pageClassName_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        pageClassName_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string view_type = 17;
    public static final int VIEW_TYPE_FIELD_NUMBER = 17;
    /**
     * Optional string field 17, presence bit 15 (0x8000).
     */
    private Object viewType_;
    public boolean hasViewType() {
      return ((bitField0 & 0x00008000) == 0x00008000);
    }
    public String getViewType() {
      Object ref = viewType_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          viewType_ = s;
        }
        return s;
      }
    }
    private ByteString getViewTypeBytes() {
      Object ref = viewType_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        viewType_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string page_id = 18;
    public static final int PAGE_ID_FIELD_NUMBER = 18;
    /**
     * Optional string field 18, presence bit 16 (0x10000).
     */
    private Object pageId_;
    public boolean hasPageId() {
      return ((bitField0 & 0x00010000) == 0x00010000);
    }
    public String getPageId() {
      Object ref = pageId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          pageId_ = s;
        }
        return s;
      }
    }
    private ByteString getPageIdBytes() {
      Object ref = pageId_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        pageId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string view_id = 19;
    public static final int VIEW_ID_FIELD_NUMBER = 19;
    /**
     * Optional string field 19, presence bit 17 (0x20000).
     */
    private Object viewId_;
    public boolean hasViewId() {
      return ((bitField0 & 0x00020000) == 0x00020000);
    }
    public String getViewId() {
      Object ref = viewId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          viewId_ = s;
        }
        return s;
      }
    }
    private ByteString getViewIdBytes() {
      Object ref = viewId_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        viewId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string page_title = 20;
    public static final int PAGE_TITLE_FIELD_NUMBER = 20;
    /**
     * Optional string field 20, presence bit 18 (0x40000).
     */
    private Object pageTitle_;
    public boolean hasPageTitle() {
      return ((bitField0 & 0x00040000) == 0x00040000);
    }
    public String getPageTitle() {
      Object ref = pageTitle_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          pageTitle_ = s;
        }
        return s;
      }
    }
    private ByteString getPageTitleBytes() {
      Object ref = pageTitle_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        pageTitle_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string h5Info = 21;
    public static final int H5_INFO_FIELD_NUMBER = 21;
    /**
     * Optional string field 21, presence bit 19 (0x80000).
     */
    private Object h5Info_;
    public boolean hasH5Info() {
      return ((bitField0 & 0x00080000) == 0x00080000);
    }
    public String getH5Info() {
      Object ref = h5Info_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          h5Info_ = s;
        }
        return s;
      }
    }
    private ByteString getH5InfoBytes() {
      Object ref = h5Info_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        h5Info_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string view_label = 22;
    public static final int VIEW_LABEL_FIELD_NUMBER = 22;
    /**
     * Optional string field 22, presence bit 20 (0x100000).
     */
    private Object viewLabel_;
    public boolean hasViewLabel() {
      return ((bitField0 & 0x00100000) == 0x00100000);
    }
    public String getViewLabel() {
      Object ref = viewLabel_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          viewLabel_ = s;
        }
        return s;
      }
    }
    private ByteString getViewLabelBytes() {
      Object ref = viewLabel_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        viewLabel_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string view_parent_id = 23;
    public static final int VIEW_PARENT_ID_FIELD_NUMBER = 23;
    /**
     * Optional string field 23, presence bit 21 (0x200000).
     */
    private Object viewParentId_;
    public boolean hasViewParentId() {
      return ((bitField0 & 0x00200000) == 0x00200000);
    }
    public String getViewParentId() {
      Object ref = viewParentId_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          viewParentId_ = s;
        }
        return s;
      }
    }
    private ByteString getViewParentIdBytes() {
      Object ref = viewParentId_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        viewParentId_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string channel = 24;
    public static final int CHANNEL_FIELD_NUMBER = 24;
    /**
     * Optional string field 24, presence bit 22 (0x400000).
     */
    private Object channel_;
    public boolean hasChannel() {
      return ((bitField0 & 0x00400000) == 0x00400000);
    }
    public String getChannel() {
      Object ref = channel_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          channel_ = s;
        }
        return s;
      }
    }
    private ByteString getChannelBytes() {
      Object ref = channel_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        channel_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    // optional string view_url = 25;
    public static final int VIEW_URL_FIELD_NUMBER = 25;
    /**
     * Optional string field 25, presence bit 23 (0x800000), the highest bit the mask uses.
     */
    private Object viewUrl_;
    public boolean hasViewUrl() {
      return ((bitField0 & 0x00800000) == 0x00800000);
    }
    public String getViewUrl() {
      Object ref = viewUrl_;
      if (ref instanceof String) {
        return (String) ref;
      } else {
        ByteString bs =
            (ByteString) ref;
        String s = bs.toStringUtf8();
        if (Internal.isValidUtf8(bs)) {
          viewUrl_ = s;
        }
        return s;
      }
    }
    private ByteString getViewUrlBytes() {
      Object ref = viewUrl_;
      if (ref instanceof String) {
        ByteString b =
            ByteString.copyFromUtf8((String) ref);
        viewUrl_ = b;
        return b;
      } else {
        return (ByteString) ref;
      }
    }

    /**
     * Sets field defaults for the default instance and is called only from the static block. It
     * leaves bitField0 alone, so no field counts as present.
     */
    private void initFields() {
      type_ = Event2Type.UNKNOWN;
      sid_ = "";
      uuid_ = "";
      order_ = 0;
      timestamp_ = 0L;
      // Platform has no zero-numbered constant, so the default is its first constant, IOS.
      os_ = Platform.IOS;
      osVersion_ = "";
      modelName_ = "";
      versionName_ = "";
      resolution_ = "";
      ipAddress_ = "";
      latitude_ = 0D;
      longitude_ = 0D;
      account_ = "";
      pageClassName_ = "";
      viewType_ = "";
      pageId_ = "";
      viewId_ = "";
      pageTitle_ = "";
      h5Info_ = "";
      viewLabel_ = "";
      viewParentId_ = "";
      channel_ = "";
      viewUrl_ = "";
    }
    /**
     * Memo state: -1 means not computed yet, 0 means missing a required field, 1 means complete.
     * Caching is correct because a built message's fields never change.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * Checks the ten required fields in order from type through resolution and stops at the first
     * one missing. For example, a message with everything set except resolution passes nine checks
     * and returns false on the tenth.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      // A stored 0 or 1 is returned at once, so the checks run at most once for each message.
      if (isInitialized != -1) return isInitialized == 1;

      if (!hasType()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasSid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasUuid()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasOrder()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasTimestamp()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasOs()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasOsVersion()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasModelName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasVersionName()) {
        memoizedIsInitialized = 0;
        return false;
      }
      if (!hasResolution()) {
        memoizedIsInitialized = 0;
        return false;
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each present field in ascending field-number order and then the unknown fields.
     * Absent fields are skipped entirely, not written as defaults.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // The return value is unused; the call fills the size memo and caches the ByteString form of
      // each string field before writing begins.
      getSerializedSize();
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        // Writes the enum's wire number, not its Java ordinal; for Platform these differ, as IOS
        // has ordinal 0 but number 1.
        output.writeEnum(1, type_.getNumber());
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        // Length-prefixed bytes under tag 18; the cached ByteString from getSidBytes avoids a
        // second encoding.
        output.writeBytes(2, getSidBytes());
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        output.writeBytes(3, getUuidBytes());
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        output.writeInt32(4, order_);
      }
      if (((bitField0 & 0x00000010) == 0x00000010)) {
        output.writeInt64(5, timestamp_);
      }
      if (((bitField0 & 0x00000020) == 0x00000020)) {
        output.writeEnum(6, os_.getNumber());
      }
      if (((bitField0 & 0x00000040) == 0x00000040)) {
        output.writeBytes(7, getOsVersionBytes());
      }
      if (((bitField0 & 0x00000080) == 0x00000080)) {
        output.writeBytes(8, getModelNameBytes());
      }
      if (((bitField0 & 0x00000100) == 0x00000100)) {
        output.writeBytes(9, getVersionNameBytes());
      }
      if (((bitField0 & 0x00000200) == 0x00000200)) {
        output.writeBytes(10, getResolutionBytes());
      }
      if (((bitField0 & 0x00000400) == 0x00000400)) {
        // Field 12 comes straight after field 10 because field 11 is not defined.
        output.writeBytes(12, getIpAddressBytes());
      }
      if (((bitField0 & 0x00000800) == 0x00000800)) {
        // Tag 105 followed by 8 bytes of the double's bits, whatever the value.
        output.writeDouble(13, latitude_);
      }
      if (((bitField0 & 0x00001000) == 0x00001000)) {
        output.writeDouble(14, longitude_);
      }
      if (((bitField0 & 0x00002000) == 0x00002000)) {
        output.writeBytes(15, getAccountBytes());
      }
      if (((bitField0 & 0x00004000) == 0x00004000)) {
        output.writeBytes(16, getPageClassNameBytes());
      }
      if (((bitField0 & 0x00008000) == 0x00008000)) {
        output.writeBytes(17, getViewTypeBytes());
      }
      if (((bitField0 & 0x00010000) == 0x00010000)) {
        output.writeBytes(18, getPageIdBytes());
      }
      if (((bitField0 & 0x00020000) == 0x00020000)) {
        output.writeBytes(19, getViewIdBytes());
      }
      if (((bitField0 & 0x00040000) == 0x00040000)) {
        output.writeBytes(20, getPageTitleBytes());
      }
      if (((bitField0 & 0x00080000) == 0x00080000)) {
        output.writeBytes(21, getH5InfoBytes());
      }
      if (((bitField0 & 0x00100000) == 0x00100000)) {
        output.writeBytes(22, getViewLabelBytes());
      }
      if (((bitField0 & 0x00200000) == 0x00200000)) {
        output.writeBytes(23, getViewParentIdBytes());
      }
      if (((bitField0 & 0x00400000) == 0x00400000)) {
        output.writeBytes(24, getChannelBytes());
      }
      if (((bitField0 & 0x00800000) == 0x00800000)) {
        output.writeBytes(25, getViewUrlBytes());
      }
      // Unknown fields, including enum numbers not recognised during parsing, are written after
      // the known ones, so they survive a round trip though they may end up out of field-number
      // order.
      getUnknownFields().writeTo(output);
    }

    /**
     * Stays -1 until the first call to getSerializedSize; after that it is never recomputed,
     * because the message cannot change.
     */
    private int memoizedSerializedSize = -1;
    /**
     * Adds up tag, length and payload sizes for each present field. For example, sid "ab" costs 1
     * tag + 1 length + 2 bytes = 4, order 5 costs 1 + 1 = 2, latitude costs 1 + 8 = 9, and
     * pageClassName "x" costs 2 + 1 + 1 = 4 because of its two-byte tag.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      if (((bitField0 & 0x00000001) == 0x00000001)) {
        size += CodedOutputStream.computeEnumSize(1, type_.getNumber());
      }
      if (((bitField0 & 0x00000002) == 0x00000002)) {
        size += CodedOutputStream.computeBytesSize(2, getSidBytes());
      }
      if (((bitField0 & 0x00000004) == 0x00000004)) {
        size += CodedOutputStream.computeBytesSize(3, getUuidBytes());
      }
      if (((bitField0 & 0x00000008) == 0x00000008)) {
        size += CodedOutputStream.computeInt32Size(4, order_);
      }
      if (((bitField0 & 0x00000010) == 0x00000010)) {
        size += CodedOutputStream.computeInt64Size(5, timestamp_);
      }
      if (((bitField0 & 0x00000020) == 0x00000020)) {
        size += CodedOutputStream.computeEnumSize(6, os_.getNumber());
      }
      if (((bitField0 & 0x00000040) == 0x00000040)) {
        size += CodedOutputStream.computeBytesSize(7, getOsVersionBytes());
      }
      if (((bitField0 & 0x00000080) == 0x00000080)) {
        size += CodedOutputStream.computeBytesSize(8, getModelNameBytes());
      }
      if (((bitField0 & 0x00000100) == 0x00000100)) {
        size += CodedOutputStream.computeBytesSize(9, getVersionNameBytes());
      }
      if (((bitField0 & 0x00000200) == 0x00000200)) {
        size += CodedOutputStream.computeBytesSize(10, getResolutionBytes());
      }
      if (((bitField0 & 0x00000400) == 0x00000400)) {
        size += CodedOutputStream.computeBytesSize(12, getIpAddressBytes());
      }
      if (((bitField0 & 0x00000800) == 0x00000800)) {
        size += CodedOutputStream.computeDoubleSize(13, latitude_);
      }
      if (((bitField0 & 0x00001000) == 0x00001000)) {
        size += CodedOutputStream.computeDoubleSize(14, longitude_);
      }
      if (((bitField0 & 0x00002000) == 0x00002000)) {
        size += CodedOutputStream.computeBytesSize(15, getAccountBytes());
      }
      if (((bitField0 & 0x00004000) == 0x00004000)) {
        size += CodedOutputStream.computeBytesSize(16, getPageClassNameBytes());
      }
      if (((bitField0 & 0x00008000) == 0x00008000)) {
        size += CodedOutputStream.computeBytesSize(17, getViewTypeBytes());
      }
      if (((bitField0 & 0x00010000) == 0x00010000)) {
        size += CodedOutputStream.computeBytesSize(18, getPageIdBytes());
      }
      if (((bitField0 & 0x00020000) == 0x00020000)) {
        size += CodedOutputStream.computeBytesSize(19, getViewIdBytes());
      }
      if (((bitField0 & 0x00040000) == 0x00040000)) {
        size += CodedOutputStream.computeBytesSize(20, getPageTitleBytes());
      }
      if (((bitField0 & 0x00080000) == 0x00080000)) {
        size += CodedOutputStream.computeBytesSize(21, getH5InfoBytes());
      }
      if (((bitField0 & 0x00100000) == 0x00100000)) {
        size += CodedOutputStream.computeBytesSize(22, getViewLabelBytes());
      }
      if (((bitField0 & 0x00200000) == 0x00200000)) {
        size += CodedOutputStream.computeBytesSize(23, getViewParentIdBytes());
      }
      if (((bitField0 & 0x00400000) == 0x00400000)) {
        size += CodedOutputStream.computeBytesSize(24, getChannelBytes());
      }
      if (((bitField0 & 0x00800000) == 0x00800000)) {
        size += CodedOutputStream.computeBytesSize(25, getViewUrlBytes());
      }
      // Unknown fields add to the size as well, matching what writeTo emits.
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    /**
     * Fixed serial version for Java serialization, which goes through writeReplace rather than the
     * fields.
     */
    private static final long serialVersionUID = 0L;
    /**
     * Hands Java serialization to GeneratedMessage's replacement object instead of serializing
     * these fields directly.
     */
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Merges into a fresh builder and then calls buildParsed, which throws if a required field is
     * missing. Empty input sets no fields, so it is rejected.
     */
    public static Event2 parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    /**
     * Event2 declares no extensions, so the registry is only passed through to the merge.
     */
    public static Event2 parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Same as the ByteString form: the whole array must be exactly one message.
     */
    public static Event2 parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static Event2 parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads the stream to its end as one message, so anything after the message would be parsed as
     * more fields of it.
     */
    public static Event2 parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Event2 parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Reads a varint length prefix and then exactly that many bytes, which lets several messages
     * share one stream.
     */
    public static Event2 parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      // mergeDelimitedFrom returns false when the stream ends before any prefix byte is read.
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        // Null means a clean end of stream, not an error; truncated or invalid data throws
        // instead.
        return null;
      }
    }
    public static Event2 parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    /**
     * Reads fields until the input ends or an end-group tag appears, then checks required fields.
     */
    public static Event2 parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static Event2 parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    /**
     * Each call returns a new, independent builder with no fields set.
     */
    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    /**
     * Copies only the fields set in prototype, plus its unknown fields, into a fresh builder.
     */
    public static Builder newBuilder(Event2 prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    /**
     * The returned builder is separate from this message; changes to it never affect this
     * instance.
     */
    public Builder toBuilder() { return newBuilder(this); }

    /**
     * Used when the library nests this builder under a parent, such as MonitorReport's
     * repeated-field builder, so changes here are reported to the parent through onChanged.
     */
    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable counterpart of Event2, with its own presence mask and field copies. Every setter and
     * clear method sets or clears one bit and then calls onChanged.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements Event2OrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        // The same descriptor as the message, so reflection over a builder sees the same fields.
        return MonitorReportProto.internal_static_Event_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return MonitorReportProto.internal_static_Event_fieldAccessorTable;
      }

      // Construct using Event2.newBuilder()
      private Builder() {
        // Has no effect for this type, because Event2 has no message-typed fields that would need
        // nested builders.
        maybeForceBuilderInitialization();
      }

      /**
       * Keeps the parent so that onChanged can notify it when a field changes.
       */
      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * The body is empty because no field has a nested builder to create ahead of time.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
        }
      }
      /**
       * Used by newBuilder and clone; the constructor it calls is private.
       */
      private static Builder create() {
        return new Builder();
      }

      /**
       * Resets each field to the same default as initFields and clears its bit; super.clear also
       * drops unknown fields. Keeping these defaults equal to initFields makes a cleared builder
       * build a message equal to the default instance.
       */
      public Builder clear() {
        super.clear();
        type_ = Event2Type.UNKNOWN;
        bitField0 = (bitField0 & ~0x00000001);
        sid_ = "";
        bitField0 = (bitField0 & ~0x00000002);
        uuid_ = "";
        bitField0 = (bitField0 & ~0x00000004);
        order_ = 0;
        bitField0 = (bitField0 & ~0x00000008);
        timestamp_ = 0L;
        bitField0 = (bitField0 & ~0x00000010);
        os_ = Platform.IOS;
        bitField0 = (bitField0 & ~0x00000020);
        osVersion_ = "";
        bitField0 = (bitField0 & ~0x00000040);
        modelName_ = "";
        bitField0 = (bitField0 & ~0x00000080);
        versionName_ = "";
        bitField0 = (bitField0 & ~0x00000100);
        resolution_ = "";
        bitField0 = (bitField0 & ~0x00000200);
        ipAddress_ = "";
        bitField0 = (bitField0 & ~0x00000400);
        latitude_ = 0D;
        bitField0 = (bitField0 & ~0x00000800);
        longitude_ = 0D;
        bitField0 = (bitField0 & ~0x00001000);
        account_ = "";
        bitField0 = (bitField0 & ~0x00002000);
        pageClassName_ = "";
        bitField0 = (bitField0 & ~0x00004000);
        viewType_ = "";
        bitField0 = (bitField0 & ~0x00008000);
        pageId_ = "";
        bitField0 = (bitField0 & ~0x00010000);
        viewId_ = "";
        bitField0 = (bitField0 & ~0x00020000);
        pageTitle_ = "";
        bitField0 = (bitField0 & ~0x00040000);
        h5Info_ = "";
        bitField0 = (bitField0 & ~0x00080000);
        viewLabel_ = "";
        bitField0 = (bitField0 & ~0x00100000);
        viewParentId_ = "";
        bitField0 = (bitField0 & ~0x00200000);
        channel_ = "";
        bitField0 = (bitField0 & ~0x00400000);
        viewUrl_ = "";
        bitField0 = (bitField0 & ~0x00800000);
        return this;
      }

      /**
       * Takes a snapshot through buildPartial and merges it into a new builder. Only present
       * fields carry over, and required fields are not checked.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return Event2.getDescriptor();
      }

      public Event2 getDefaultInstanceForType() {
        return Event2.getDefaultInstance();
      }

      /**
       * Throws the unchecked UninitializedMessageException when any of the ten required fields is
       * missing.
       */
      public Event2 build() {
        Event2 result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Applies the same check as build but converts the failure to the checked
       * InvalidProtocolBufferException that the parseFrom methods declare.
       */
      private Event2 buildParsed()
          throws InvalidProtocolBufferException {
        Event2 result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * Copies every field value whether set or not, but copies only the set bits. Absent fields
       * therefore keep defaults, and their has methods return false.
       */
      public Event2 buildPartial() {
        Event2 result = new Event2(this);
        // For example, builder mask 0x5 (type and uuid set) produces result mask 0x5, so hasSid is
        // false even though sid_ was copied.
        int from_bitField0_ = bitField0;
        int to_bitField0_ = 0;
        if (((from_bitField0_ & 0x00000001) == 0x00000001)) {
          to_bitField0_ |= 0x00000001;
        }
        // The value is copied even when absent, so the result sees the builder's current default.
        result.type_ = type_;
        if (((from_bitField0_ & 0x00000002) == 0x00000002)) {
          to_bitField0_ |= 0x00000002;
        }
        // Shares the String or ByteString reference; both types are immutable, so later builder
        // edits cannot reach the built message.
        result.sid_ = sid_;
        if (((from_bitField0_ & 0x00000004) == 0x00000004)) {
          to_bitField0_ |= 0x00000004;
        }
        result.uuid_ = uuid_;
        if (((from_bitField0_ & 0x00000008) == 0x00000008)) {
          to_bitField0_ |= 0x00000008;
        }
        result.order_ = order_;
        if (((from_bitField0_ & 0x00000010) == 0x00000010)) {
          to_bitField0_ |= 0x00000010;
        }
        result.timestamp_ = timestamp_;
        if (((from_bitField0_ & 0x00000020) == 0x00000020)) {
          to_bitField0_ |= 0x00000020;
        }
        result.os_ = os_;
        if (((from_bitField0_ & 0x00000040) == 0x00000040)) {
          to_bitField0_ |= 0x00000040;
        }
        result.osVersion_ = osVersion_;
        if (((from_bitField0_ & 0x00000080) == 0x00000080)) {
          to_bitField0_ |= 0x00000080;
        }
        result.modelName_ = modelName_;
        if (((from_bitField0_ & 0x00000100) == 0x00000100)) {
          to_bitField0_ |= 0x00000100;
        }
        result.versionName_ = versionName_;
        if (((from_bitField0_ & 0x00000200) == 0x00000200)) {
          to_bitField0_ |= 0x00000200;
        }
        result.resolution_ = resolution_;
        if (((from_bitField0_ & 0x00000400) == 0x00000400)) {
          to_bitField0_ |= 0x00000400;
        }
        result.ipAddress_ = ipAddress_;
        if (((from_bitField0_ & 0x00000800) == 0x00000800)) {
          to_bitField0_ |= 0x00000800;
        }
        result.latitude_ = latitude_;
        if (((from_bitField0_ & 0x00001000) == 0x00001000)) {
          to_bitField0_ |= 0x00001000;
        }
        result.longitude_ = longitude_;
        if (((from_bitField0_ & 0x00002000) == 0x00002000)) {
          to_bitField0_ |= 0x00002000;
        }
        result.account_ = account_;
        if (((from_bitField0_ & 0x00004000) == 0x00004000)) {
          to_bitField0_ |= 0x00004000;
        }
        result.pageClassName_ = pageClassName_;
        if (((from_bitField0_ & 0x00008000) == 0x00008000)) {
          to_bitField0_ |= 0x00008000;
        }
        result.viewType_ = viewType_;
        if (((from_bitField0_ & 0x00010000) == 0x00010000)) {
          to_bitField0_ |= 0x00010000;
        }
        result.pageId_ = pageId_;
        if (((from_bitField0_ & 0x00020000) == 0x00020000)) {
          to_bitField0_ |= 0x00020000;
        }
        result.viewId_ = viewId_;
        if (((from_bitField0_ & 0x00040000) == 0x00040000)) {
          to_bitField0_ |= 0x00040000;
        }
        result.pageTitle_ = pageTitle_;
        if (((from_bitField0_ & 0x00080000) == 0x00080000)) {
          to_bitField0_ |= 0x00080000;
        }
        result.h5Info_ = h5Info_;
        if (((from_bitField0_ & 0x00100000) == 0x00100000)) {
          to_bitField0_ |= 0x00100000;
        }
        result.viewLabel_ = viewLabel_;
        if (((from_bitField0_ & 0x00200000) == 0x00200000)) {
          to_bitField0_ |= 0x00200000;
        }
        result.viewParentId_ = viewParentId_;
        if (((from_bitField0_ & 0x00400000) == 0x00400000)) {
          to_bitField0_ |= 0x00400000;
        }
        result.channel_ = channel_;
        if (((from_bitField0_ & 0x00800000) == 0x00800000)) {
          to_bitField0_ |= 0x00800000;
        }
        result.viewUrl_ = viewUrl_;
        // The mask is assigned only after all values are copied, and bits above 23 are never
        // carried over.
        result.bitField0 = to_bitField0_;
        // A library hook run after each build; it comes last, once the result is fully populated.
        onBuilt();
        return result;
      }

      /**
       * Takes the typed fast path for Event2. Any other message type falls back to the library's
       * reflective, descriptor-based merge.
       */
      public Builder mergeFrom(Message other) {
        if (other instanceof Event2) {
          return mergeFrom((Event2)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Overwrites only the fields that other has set and keeps the rest. For example, with sid
       * "a" here and other holding sid "b" but no uuid, sid becomes "b" and uuid is unchanged.
       */
      public Builder mergeFrom(Event2 other) {
        // The default instance has nothing set, so merging it is skipped by identity.
        if (other == Event2.getDefaultInstance()) return this;
        if (other.hasType()) {
          setType(other.getType());
        }
        if (other.hasSid()) {
          // Goes through getSid, so other's raw bytes are decoded to a String here and stored that
          // way.
          setSid(other.getSid());
        }
        if (other.hasUuid()) {
          setUuid(other.getUuid());
        }
        if (other.hasOrder()) {
          setOrder(other.getOrder());
        }
        if (other.hasTimestamp()) {
          setTimestamp(other.getTimestamp());
        }
        if (other.hasOs()) {
          setOs(other.getOs());
        }
        if (other.hasOsVersion()) {
          setOsVersion(other.getOsVersion());
        }
        if (other.hasModelName()) {
          setModelName(other.getModelName());
        }
        if (other.hasVersionName()) {
          setVersionName(other.getVersionName());
        }
        if (other.hasResolution()) {
          setResolution(other.getResolution());
        }
        if (other.hasIpAddress()) {
          setIpAddress(other.getIpAddress());
        }
        if (other.hasLatitude()) {
          setLatitude(other.getLatitude());
        }
        if (other.hasLongitude()) {
          setLongitude(other.getLongitude());
        }
        if (other.hasAccount()) {
          setAccount(other.getAccount());
        }
        if (other.hasPageClassName()) {
          setPageClassName(other.getPageClassName());
        }
        if (other.hasViewType()) {
          setViewType(other.getViewType());
        }
        if (other.hasPageId()) {
          setPageId(other.getPageId());
        }
        if (other.hasViewId()) {
          setViewId(other.getViewId());
        }
        if (other.hasPageTitle()) {
          setPageTitle(other.getPageTitle());
        }
        if (other.hasH5Info()) {
          setH5Info(other.getH5Info());
        }
        if (other.hasViewLabel()) {
          setViewLabel(other.getViewLabel());
        }
        if (other.hasViewParentId()) {
          setViewParentId(other.getViewParentId());
        }
        if (other.hasChannel()) {
          setChannel(other.getChannel());
        }
        if (other.hasViewUrl()) {
          setViewUrl(other.getViewUrl());
        }
        // Unknown fields are combined with this builder's own rather than replacing them.
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Runs the same ten required checks as the message but caches nothing, because the builder
       * can still change.
       */
      public final boolean isInitialized() {
        if (!hasType()) {
          
          return false;
        }
        if (!hasSid()) {
          
          return false;
        }
        if (!hasUuid()) {
          
          return false;
        }
        if (!hasOrder()) {
          
          return false;
        }
        if (!hasTimestamp()) {
          
          return false;
        }
        if (!hasOs()) {
          
          return false;
        }
        if (!hasOsVersion()) {
          
          return false;
        }
        if (!hasModelName()) {
          
          return false;
        }
        if (!hasVersionName()) {
          
          return false;
        }
        if (!hasResolution()) {
          
          return false;
        }
        return true;
      }

      /**
       * Reads tags in a loop until tag 0 or an end-group. Each tag is field number << 3 | wire
       * type. A scalar field that repeats in the input keeps its last value.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        // Collects unknown fields in a copy of the current set; the copy is stored back only when
        // the loop exits.
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          // readTag returns 0 at the end of the input, which is how the loop normally ends.
          int tag = input.readTag();
          switch (tag) {
            // Normal exit: stores the collected unknown fields and notifies the parent.
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            // The position of default among the cases does not matter in Java; it catches every
            // tag not listed, including a known field number sent with an unexpected wire type.
            // parseUnknownField returns false on an end-group tag, which ends this message.
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            // Tag 8 is field 1 with wire type 0 (varint).
            case 8: {
              int rawValue = input.readEnum();
              Event2Type value = Event2Type.forNumber(rawValue);
              // A number with no Event2Type constant, such as 10, is kept as unknown varint field
              // 1, and bit 0 stays clear. A message whose only type value is unrecognised then
              // fails the required check.
              if (value == null) {
                unknownFields.mergeVarintField(1, rawValue);
              } else {
                bitField0 |= 0x00000001;
                type_ = value;
              }
              break;
            }
            // Tag 18 is field 2, length-delimited; the raw bytes are stored and decoded only when
            // read, with no UTF-8 check here.
            case 18: {
              bitField0 |= 0x00000002;
              sid_ = input.readBytes();
              break;
            }
            case 26: {
              bitField0 |= 0x00000004;
              uuid_ = input.readBytes();
              break;
            }
            // Tag 32 is field 4, varint.
            case 32: {
              bitField0 |= 0x00000008;
              order_ = input.readInt32();
              break;
            }
            // Tag 40 is field 5, varint.
            case 40: {
              bitField0 |= 0x00000010;
              timestamp_ = input.readInt64();
              break;
            }
            // Tag 48 is field 6, varint. Platform numbers start at 1, so a 0 here is kept as
            // unknown field 6.
            case 48: {
              int rawValue = input.readEnum();
              Platform value = Platform.forNumber(rawValue);
              if (value == null) {
                unknownFields.mergeVarintField(6, rawValue);
              } else {
                bitField0 |= 0x00000020;
                os_ = value;
              }
              break;
            }
            case 58: {
              bitField0 |= 0x00000040;
              osVersion_ = input.readBytes();
              break;
            }
            case 66: {
              bitField0 |= 0x00000080;
              modelName_ = input.readBytes();
              break;
            }
            case 74: {
              bitField0 |= 0x00000100;
              versionName_ = input.readBytes();
              break;
            }
            case 82: {
              bitField0 |= 0x00000200;
              resolution_ = input.readBytes();
              break;
            }
            // Tag 98 is field 12, length-delimited.
            case 98: {
              bitField0 |= 0x00000400;
              ipAddress_ = input.readBytes();
              break;
            }
            // Tag 105 is field 13 with wire type 1, a fixed 64-bit value.
            case 105: {
              bitField0 |= 0x00000800;
              latitude_ = input.readDouble();
              break;
            }
            case 113: {
              bitField0 |= 0x00001000;
              longitude_ = input.readDouble();
              break;
            }
            case 122: {
              bitField0 |= 0x00002000;
              account_ = input.readBytes();
              break;
            }
            // Tag 130 is field 16, length-delimited; it is the first tag that takes two bytes on
            // the wire.
            case 130: {
              bitField0 |= 0x00004000;
              pageClassName_ = input.readBytes();
              break;
            }
            case 138: {
              bitField0 |= 0x00008000;
              viewType_ = input.readBytes();
              break;
            }
            case 146: {
              bitField0 |= 0x00010000;
              pageId_ = input.readBytes();
              break;
            }
            case 154: {
              bitField0 |= 0x00020000;
              viewId_ = input.readBytes();
              break;
            }
            case 162: {
              bitField0 |= 0x00040000;
              pageTitle_ = input.readBytes();
              break;
            }
            case 170: {
              bitField0 |= 0x00080000;
              h5Info_ = input.readBytes();
              break;
            }
            case 178: {
              bitField0 |= 0x00100000;
              viewLabel_ = input.readBytes();
              break;
            }
            case 186: {
              bitField0 |= 0x00200000;
              viewParentId_ = input.readBytes();
              break;
            }
            case 194: {
              bitField0 |= 0x00400000;
              channel_ = input.readBytes();
              break;
            }
            // Tag 202 is field 25, the last field of this message.
            case 202: {
              bitField0 |= 0x00800000;
              viewUrl_ = input.readBytes();
              break;
            }
          }
        }
      }

      /**
       * The builder's own presence mask, with the same bit assignments as the message's bitField0;
       * buildPartial copies it across.
       */
      private int bitField0;

      // required EventType type = 1;
      private Event2Type type_ = Event2Type.UNKNOWN;
      public boolean hasType() {
        return ((bitField0 & 0x00000001) == 0x00000001);
      }
      public Event2Type getType() {
        return type_;
      }
      /**
       * Rejects null so that a set bit always goes with a real constant.
       */
      public Builder setType(Event2Type value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0 |= 0x00000001;
        type_ = value;
        onChanged();
        return this;
      }
      /**
       * Clears the bit and restores UNKNOWN, leaving the builder incomplete for build.
       */
      public Builder clearType() {
        bitField0 = (bitField0 & ~0x00000001);
        type_ = Event2Type.UNKNOWN;
        onChanged();
        return this;
      }

      // required string sid = 2;
      private Object sid_ = "";
      public boolean hasSid() {
        return ((bitField0 & 0x00000002) == 0x00000002);
      }
      /**
       * Unlike the message getter, this caches the decoded String even for invalid UTF-8, so any
       * replacement characters become the stored value from then on.
       */
      public String getSid() {
        Object ref = sid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          sid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Null is rejected before the bit is set, so a failed call leaves the builder unchanged.
       */
      public Builder setSid(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000002;
        sid_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores the default instance's value, the empty string, and clears bit 1.
       */
      public Builder clearSid() {
        bitField0 = (bitField0 & ~0x00000002);
        sid_ = getDefaultInstance().getSid();
        onChanged();
        return this;
      }
      /**
       * Package-private; it stores the bytes as given, with no null or UTF-8 check, and returns
       * nothing, so it cannot be chained.
       */
      void setSid(ByteString value) {
        bitField0 |= 0x00000002;
        sid_ = value;
        onChanged();
      }

      // required string uuid = 3;
      private Object uuid_ = "";
      public boolean hasUuid() {
        return ((bitField0 & 0x00000004) == 0x00000004);
      }
      public String getUuid() {
        Object ref = uuid_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          uuid_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setUuid(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000004;
        uuid_ = value;
        onChanged();
        return this;
      }
      public Builder clearUuid() {
        bitField0 = (bitField0 & ~0x00000004);
        uuid_ = getDefaultInstance().getUuid();
        onChanged();
        return this;
      }
      /**
       * Same as the sid overload: the bytes are stored unchecked and decoded later by getUuid.
       */
      void setUuid(ByteString value) {
        bitField0 |= 0x00000004;
        uuid_ = value;
        onChanged();
      }

      // required int32 order = 4;
      private int order_ ;
      public boolean hasOrder() {
        return ((bitField0 & 0x00000008) == 0x00000008);
      }
      public int getOrder() {
        return order_;
      }
      /**
       * Accepts any int, including negative values, which encode as 10-byte varints.
       */
      public Builder setOrder(int value) {
        bitField0 |= 0x00000008;
        order_ = value;
        onChanged();
        return this;
      }
      public Builder clearOrder() {
        bitField0 = (bitField0 & ~0x00000008);
        order_ = 0;
        onChanged();
        return this;
      }

      // required int64 timestamp = 5;
      private long timestamp_ ;
      public boolean hasTimestamp() {
        return ((bitField0 & 0x00000010) == 0x00000010);
      }
      public long getTimestamp() {
        return timestamp_;
      }
      /**
       * Accepts any long; no range or unit is enforced.
       */
      public Builder setTimestamp(long value) {
        bitField0 |= 0x00000010;
        timestamp_ = value;
        onChanged();
        return this;
      }
      public Builder clearTimestamp() {
        bitField0 = (bitField0 & ~0x00000010);
        timestamp_ = 0L;
        onChanged();
        return this;
      }

      // required Platform os = 6;
      private Platform os_ = Platform.IOS;
      public boolean hasOs() {
        return ((bitField0 & 0x00000020) == 0x00000020);
      }
      public Platform getOs() {
        return os_;
      }
      /**
       * Null is rejected, as with setType.
       */
      public Builder setOs(Platform value) {
        if (value == null) {
          throw new NullPointerException();
        }
        bitField0 |= 0x00000020;
        os_ = value;
        onChanged();
        return this;
      }
      /**
       * Restores IOS with the bit cleared, so getOs still returns IOS but hasOs becomes false.
       */
      public Builder clearOs() {
        bitField0 = (bitField0 & ~0x00000020);
        os_ = Platform.IOS;
        onChanged();
        return this;
      }

      // required string os_version = 7;
      private Object osVersion_ = "";
      public boolean hasOsVersion() {
        return ((bitField0 & 0x00000040) == 0x00000040);
      }
      public String getOsVersion() {
        Object ref = osVersion_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          osVersion_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Sets required bit 6; all ten required setters must run before build succeeds.
       */
      public Builder setOsVersion(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000040;
        osVersion_ = value;
        onChanged();
        return this;
      }
      public Builder clearOsVersion() {
        bitField0 = (bitField0 & ~0x00000040);
        osVersion_ = getDefaultInstance().getOsVersion();
        onChanged();
        return this;
      }
      void setOsVersion(ByteString value) {
        bitField0 |= 0x00000040;
        osVersion_ = value;
        onChanged();
      }

      // required string model_name = 8;
      private Object modelName_ = "";
      public boolean hasModelName() {
        return ((bitField0 & 0x00000080) == 0x00000080);
      }
      public String getModelName() {
        Object ref = modelName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          modelName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setModelName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000080;
        modelName_ = value;
        onChanged();
        return this;
      }
      public Builder clearModelName() {
        bitField0 = (bitField0 & ~0x00000080);
        modelName_ = getDefaultInstance().getModelName();
        onChanged();
        return this;
      }
      void setModelName(ByteString value) {
        bitField0 |= 0x00000080;
        modelName_ = value;
        onChanged();
      }

      // required string version_name = 9;
      private Object versionName_ = "";
      public boolean hasVersionName() {
        return ((bitField0 & 0x00000100) == 0x00000100);
      }
      public String getVersionName() {
        Object ref = versionName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          versionName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setVersionName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000100;
        versionName_ = value;
        onChanged();
        return this;
      }
      public Builder clearVersionName() {
        bitField0 = (bitField0 & ~0x00000100);
        versionName_ = getDefaultInstance().getVersionName();
        onChanged();
        return this;
      }
      void setVersionName(ByteString value) {
        bitField0 |= 0x00000100;
        versionName_ = value;
        onChanged();
      }

      // required string resolution = 10;
      private Object resolution_ = "";
      public boolean hasResolution() {
        return ((bitField0 & 0x00000200) == 0x00000200);
      }
      public String getResolution() {
        Object ref = resolution_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          resolution_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Sets bit 9; this is the last of the required fields.
       */
      public Builder setResolution(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000200;
        resolution_ = value;
        onChanged();
        return this;
      }
      public Builder clearResolution() {
        bitField0 = (bitField0 & ~0x00000200);
        resolution_ = getDefaultInstance().getResolution();
        onChanged();
        return this;
      }
      void setResolution(ByteString value) {
        bitField0 |= 0x00000200;
        resolution_ = value;
        onChanged();
      }

      // optional string ip_address = 12;
      private Object ipAddress_ = "";
      public boolean hasIpAddress() {
        return ((bitField0 & 0x00000400) == 0x00000400);
      }
      public String getIpAddress() {
        Object ref = ipAddress_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          ipAddress_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Optional field; leaving it unset never makes build fail.
       */
      public Builder setIpAddress(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00000400;
        ipAddress_ = value;
        onChanged();
        return this;
      }
      public Builder clearIpAddress() {
        bitField0 = (bitField0 & ~0x00000400);
        ipAddress_ = getDefaultInstance().getIpAddress();
        onChanged();
        return this;
      }
      void setIpAddress(ByteString value) {
        bitField0 |= 0x00000400;
        ipAddress_ = value;
        onChanged();
      }

      // optional double latitude = 13;
      private double latitude_ ;
      public boolean hasLatitude() {
        return ((bitField0 & 0x00000800) == 0x00000800);
      }
      public double getLatitude() {
        return latitude_;
      }
      /**
       * Stores the double exactly as given, NaN and infinities included; no coordinate range is
       * checked.
       */
      public Builder setLatitude(double value) {
        bitField0 |= 0x00000800;
        latitude_ = value;
        onChanged();
        return this;
      }
      public Builder clearLatitude() {
        bitField0 = (bitField0 & ~0x00000800);
        latitude_ = 0D;
        onChanged();
        return this;
      }

      // optional double longitude = 14;
      private double longitude_ ;
      public boolean hasLongitude() {
        return ((bitField0 & 0x00001000) == 0x00001000);
      }
      public double getLongitude() {
        return longitude_;
      }
      /**
       * Like setLatitude, no range is checked.
       */
      public Builder setLongitude(double value) {
        bitField0 |= 0x00001000;
        longitude_ = value;
        onChanged();
        return this;
      }
      public Builder clearLongitude() {
        bitField0 = (bitField0 & ~0x00001000);
        longitude_ = 0D;
        onChanged();
        return this;
      }

      // optional string account = 15;
      private Object account_ = "";
      public boolean hasAccount() {
        return ((bitField0 & 0x00002000) == 0x00002000);
      }
      public String getAccount() {
        Object ref = account_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          account_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setAccount(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00002000;
        account_ = value;
        onChanged();
        return this;
      }
      public Builder clearAccount() {
        bitField0 = (bitField0 & ~0x00002000);
        account_ = getDefaultInstance().getAccount();
        onChanged();
        return this;
      }
      void setAccount(ByteString value) {
        bitField0 |= 0x00002000;
        account_ = value;
        onChanged();
      }

      // optional string page_class_name = 16;
      private Object pageClassName_ = "";
      public boolean hasPageClassName() {
        return ((bitField0 & 0x00004000) == 0x00004000);
      }
      public String getPageClassName() {
        Object ref = pageClassName_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          pageClassName_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Sets bit 14; the value is sent under the two-byte tag 130.
       */
      public Builder setPageClassName(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00004000;
        pageClassName_ = value;
        onChanged();
        return this;
      }
      public Builder clearPageClassName() {
        bitField0 = (bitField0 & ~0x00004000);
        pageClassName_ = getDefaultInstance().getPageClassName();
        onChanged();
        return this;
      }
      void setPageClassName(ByteString value) {
        bitField0 |= 0x00004000;
        pageClassName_ = value;
        onChanged();
      }

      // optional string view_type = 17;
      private Object viewType_ = "";
      public boolean hasViewType() {
        return ((bitField0 & 0x00008000) == 0x00008000);
      }
      public String getViewType() {
        Object ref = viewType_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          viewType_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setViewType(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00008000;
        viewType_ = value;
        onChanged();
        return this;
      }
      public Builder clearViewType() {
        bitField0 = (bitField0 & ~0x00008000);
        viewType_ = getDefaultInstance().getViewType();
        onChanged();
        return this;
      }
      void setViewType(ByteString value) {
        bitField0 |= 0x00008000;
        viewType_ = value;
        onChanged();
      }

      // optional string page_id = 18;
      private Object pageId_ = "";
      public boolean hasPageId() {
        return ((bitField0 & 0x00010000) == 0x00010000);
      }
      public String getPageId() {
        Object ref = pageId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          pageId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setPageId(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00010000;
        pageId_ = value;
        onChanged();
        return this;
      }
      public Builder clearPageId() {
        bitField0 = (bitField0 & ~0x00010000);
        pageId_ = getDefaultInstance().getPageId();
        onChanged();
        return this;
      }
      void setPageId(ByteString value) {
        bitField0 |= 0x00010000;
        pageId_ = value;
        onChanged();
      }

      // optional string view_id = 19;
      private Object viewId_ = "";
      public boolean hasViewId() {
        return ((bitField0 & 0x00020000) == 0x00020000);
      }
      public String getViewId() {
        Object ref = viewId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          viewId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setViewId(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00020000;
        viewId_ = value;
        onChanged();
        return this;
      }
      public Builder clearViewId() {
        bitField0 = (bitField0 & ~0x00020000);
        viewId_ = getDefaultInstance().getViewId();
        onChanged();
        return this;
      }
      void setViewId(ByteString value) {
        bitField0 |= 0x00020000;
        viewId_ = value;
        onChanged();
      }

      // optional string page_title = 20;
      private Object pageTitle_ = "";
      public boolean hasPageTitle() {
        return ((bitField0 & 0x00040000) == 0x00040000);
      }
      public String getPageTitle() {
        Object ref = pageTitle_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          pageTitle_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setPageTitle(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00040000;
        pageTitle_ = value;
        onChanged();
        return this;
      }
      public Builder clearPageTitle() {
        bitField0 = (bitField0 & ~0x00040000);
        pageTitle_ = getDefaultInstance().getPageTitle();
        onChanged();
        return this;
      }
      void setPageTitle(ByteString value) {
        bitField0 |= 0x00040000;
        pageTitle_ = value;
        onChanged();
      }

      // optional string h5Info = 21;
      private Object h5Info_ = "";
      public boolean hasH5Info() {
        return ((bitField0 & 0x00080000) == 0x00080000);
      }
      public String getH5Info() {
        Object ref = h5Info_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          h5Info_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Sets bit 19 for field 21.
       */
      public Builder setH5Info(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00080000;
        h5Info_ = value;
        onChanged();
        return this;
      }
      public Builder clearH5Info() {
        bitField0 = (bitField0 & ~0x00080000);
        h5Info_ = getDefaultInstance().getH5Info();
        onChanged();
        return this;
      }
      void setH5Info(ByteString value) {
        bitField0 |= 0x00080000;
        h5Info_ = value;
        onChanged();
      }

      // optional string view_label = 22;
      private Object viewLabel_ = "";
      public boolean hasViewLabel() {
        return ((bitField0 & 0x00100000) == 0x00100000);
      }
      public String getViewLabel() {
        Object ref = viewLabel_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          viewLabel_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setViewLabel(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00100000;
        viewLabel_ = value;
        onChanged();
        return this;
      }
      public Builder clearViewLabel() {
        bitField0 = (bitField0 & ~0x00100000);
        viewLabel_ = getDefaultInstance().getViewLabel();
        onChanged();
        return this;
      }
      void setViewLabel(ByteString value) {
        bitField0 |= 0x00100000;
        viewLabel_ = value;
        onChanged();
      }

      // optional string view_parent_id = 23;
      private Object viewParentId_ = "";
      public boolean hasViewParentId() {
        return ((bitField0 & 0x00200000) == 0x00200000);
      }
      public String getViewParentId() {
        Object ref = viewParentId_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          viewParentId_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setViewParentId(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00200000;
        viewParentId_ = value;
        onChanged();
        return this;
      }
      public Builder clearViewParentId() {
        bitField0 = (bitField0 & ~0x00200000);
        viewParentId_ = getDefaultInstance().getViewParentId();
        onChanged();
        return this;
      }
      void setViewParentId(ByteString value) {
        bitField0 |= 0x00200000;
        viewParentId_ = value;
        onChanged();
      }

      // optional string channel = 24;
      private Object channel_ = "";
      public boolean hasChannel() {
        return ((bitField0 & 0x00400000) == 0x00400000);
      }
      public String getChannel() {
        Object ref = channel_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          channel_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      public Builder setChannel(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00400000;
        channel_ = value;
        onChanged();
        return this;
      }
      public Builder clearChannel() {
        bitField0 = (bitField0 & ~0x00400000);
        channel_ = getDefaultInstance().getChannel();
        onChanged();
        return this;
      }
      void setChannel(ByteString value) {
        bitField0 |= 0x00400000;
        channel_ = value;
        onChanged();
      }

      // optional string view_url = 25;
      private Object viewUrl_ = "";
      public boolean hasViewUrl() {
        return ((bitField0 & 0x00800000) == 0x00800000);
      }
      public String getViewUrl() {
        Object ref = viewUrl_;
        if (!(ref instanceof String)) {
          String s = ((ByteString) ref).toStringUtf8();
          viewUrl_ = s;
          return s;
        } else {
          return (String) ref;
        }
      }
      /**
       * Sets bit 23, the last presence bit in use.
       */
      public Builder setViewUrl(String value) {
        if (value == null) {
    throw new NullPointerException();
  }
  bitField0 |= 0x00800000;
        viewUrl_ = value;
        onChanged();
        return this;
      }
      public Builder clearViewUrl() {
        bitField0 = (bitField0 & ~0x00800000);
        viewUrl_ = getDefaultInstance().getViewUrl();
        onChanged();
        return this;
      }
      /**
       * Stores the bytes unchecked, like the other package-private ByteString setters.
       */
      void setViewUrl(ByteString value) {
        bitField0 |= 0x00800000;
        viewUrl_ = value;
        onChanged();
      }
    }

    /**
     * Each constant carries two numbers: its position in the descriptor (index) and its wire
     * number (value). For this enum both run from 0 to 9 and match.
     */
    public enum Event2Type
        implements ProtocolMessageEnum {
      UNKNOWN(0, 0),
      PAGE_START(1, 1),
      PAGE_END(2, 2),
      ON_CLICK(3, 3),
      ON_BACK(4, 4),
      ON_SWIPE_BACK(5, 5),
      H5_EVENT(6, 6),
      HOME_BACKGROUND(7, 7),
      APP_FRONT(8, 8),
      ON_FOCUS(9, 9),
      ;

      public static final int UNKNOWN_VALUE = 0;
      public static final int PAGE_START_VALUE = 1;
      public static final int PAGE_END_VALUE = 2;
      public static final int ON_CLICK_VALUE = 3;
      public static final int ON_BACK_VALUE = 4;
      public static final int ON_SWIPE_BACK_VALUE = 5;
      public static final int H5_EVENT_VALUE = 6;
      public static final int HOME_BACKGROUND_VALUE = 7;
      public static final int APP_FRONT_VALUE = 8;
      public static final int ON_FOCUS_VALUE = 9;


      /**
       * The wire number that writeTo and getSerializedSize encode.
       */
      public final int getNumber() { return value; }

      /**
       * Maps a wire number to its constant and returns null for anything outside 0 to 9. The
       * parser relies on that null to send the value to unknown fields.
       */
      public static Event2Type forNumber(int value) {
        switch (value) {
          case 0: return UNKNOWN;
          case 1: return PAGE_START;
          case 2: return PAGE_END;
          case 3: return ON_CLICK;
          case 4: return ON_BACK;
          case 5: return ON_SWIPE_BACK;
          case 6: return H5_EVENT;
          case 7: return HOME_BACKGROUND;
          case 8: return APP_FRONT;
          case 9: return ON_FOCUS;
          default: return null;
        }
      }

      /**
       * Exposes the number-to-constant lookup as the library's EnumLiteMap.
       */
      public static Internal.EnumLiteMap<Event2Type>
          internalGetValueMap() {
        return internalValueMap;
      }
      /**
       * Delegates to forNumber, so it returns null for unknown numbers too.
       */
      private static Internal.EnumLiteMap<Event2Type>
          internalValueMap =
            new Internal.EnumLiteMap<Event2Type>() {
              public Event2Type findValueByNumber(int number) {
                return Event2Type.forNumber(number);
              }
            };

      /**
       * Looks up by index, not by wire number.
       */
      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        return getDescriptor().getValues().get(index);
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      /**
       * This enum is enum type 0 nested in Event2's descriptor.
       */
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        return Event2.getDescriptor().getEnumTypes().get(0);
      }

      /**
       * Ordered by descriptor index, which valueOf uses to look up constants.
       */
      private static final Event2Type[] VALUES = {
        UNKNOWN, PAGE_START, PAGE_END, ON_CLICK, ON_BACK, ON_SWIPE_BACK, H5_EVENT, HOME_BACKGROUND, APP_FRONT, ON_FOCUS,
      };

      /**
       * Throws IllegalArgumentException for a value descriptor from another enum; otherwise it
       * indexes VALUES by the descriptor's index.
       */
      public static Event2Type valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        return VALUES[desc.getIndex()];
      }

      private final int index;
      private final int value;

      /**
       * index feeds descriptor lookups and value feeds the wire encoding.
       */
      private Event2Type(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    /**
     * Here index and wire number differ by one: IOS has index 0 and number 1, and ANDROID has
     * index 1 and number 2.
     */
    public enum Platform
        implements ProtocolMessageEnum {
      IOS(0, 1),
      ANDROID(1, 2),
      ;

      public static final int IOS_VALUE = 1;
      public static final int ANDROID_VALUE = 2;


      /**
       * For example, IOS returns 1 and ANDROID returns 2, and these are the numbers written to the
       * wire.
       */
      public final int getNumber() { return value; }

      /**
       * Only 1 and 2 are known, so 0 and every other number return null.
       */
      public static Platform forNumber(int value) {
        switch (value) {
          case 1: return IOS;
          case 2: return ANDROID;
          default: return null;
        }
      }

      public static Internal.EnumLiteMap<Platform>
          internalGetValueMap() {
        return internalValueMap;
      }
      private static Internal.EnumLiteMap<Platform>
          internalValueMap =
            new Internal.EnumLiteMap<Platform>() {
              public Platform findValueByNumber(int number) {
                return Platform.forNumber(number);
              }
            };

      public final Descriptors.EnumValueDescriptor
          getValueDescriptor() {
        // Uses index, so IOS maps to value descriptor 0 even though it is written as 1.
        return getDescriptor().getValues().get(index);
      }
      public final Descriptors.EnumDescriptor
          getDescriptorForType() {
        return getDescriptor();
      }
      public static final Descriptors.EnumDescriptor
          getDescriptor() {
        // Enum type 1 of Event2's descriptor.
        return Event2.getDescriptor().getEnumTypes().get(1);
      }

      private static final Platform[] VALUES = {
        IOS, ANDROID,
      };

      public static Platform valueOf(
          Descriptors.EnumValueDescriptor desc) {
        if (desc.getType() != getDescriptor()) {
          throw new IllegalArgumentException(
            "EnumValueDescriptor is not for this type.");
        }
        // Indexes by descriptor index, not wire number; ANDROID's descriptor has index 1, so
        // VALUES[1] returns ANDROID.
        return VALUES[desc.getIndex()];
      }

      private final int index;
      private final int value;

      private Platform(int index, int value) {
        this.index = index;
        this.value = value;
      }
    }

    static {
      // Builds the default instance without a builder and then fills in the defaults. This runs
      // when Event2 is first loaded.
      defaultInstance = new Event2(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view shared by Event2 and its Builder, so code can read either one; each getter
   * returns its default when the matching has method is false.
   */
  public interface Event2OrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    // required EventType type = 1;
    boolean hasType();
    Event2.Event2Type getType();

    // required string sid = 2;
    boolean hasSid();
    String getSid();

    // required string uuid = 3;
    boolean hasUuid();
    String getUuid();

    // required int32 order = 4;
    boolean hasOrder();
    int getOrder();

    // required int64 timestamp = 5;
    boolean hasTimestamp();
    long getTimestamp();

    // required Platform os = 6;
    boolean hasOs();
    Event2.Platform getOs();

    // required string os_version = 7;
    boolean hasOsVersion();
    String getOsVersion();

    // required string model_name = 8;
    boolean hasModelName();
    String getModelName();

    // required string version_name = 9;
    boolean hasVersionName();
    String getVersionName();

    // required string resolution = 10;
    boolean hasResolution();
    String getResolution();

    // optional string ip_address = 12;
    boolean hasIpAddress();
    String getIpAddress();

    // optional double latitude = 13;
    boolean hasLatitude();
    double getLatitude();

    // optional double longitude = 14;
    boolean hasLongitude();
    double getLongitude();

    // optional string account = 15;
    boolean hasAccount();
    String getAccount();

    // optional string page_class_name = 16;
    boolean hasPageClassName();
    String getPageClassName();

    // optional string view_type = 17;
    boolean hasViewType();
    String getViewType();

    // optional string page_id = 18;
    boolean hasPageId();
    String getPageId();

    // optional string view_id = 19;
    boolean hasViewId();
    String getViewId();

    // optional string page_title = 20;
    boolean hasPageTitle();
    String getPageTitle();

    // optional string h5Info = 21;
    boolean hasH5Info();
    String getH5Info();

    // optional string view_label = 22;
    boolean hasViewLabel();
    String getViewLabel();

    // optional string view_parent_id = 23;
    boolean hasViewParentId();
    String getViewParentId();

    // optional string channel = 24;
    boolean hasChannel();
    String getChannel();

    // optional string view_url = 25;
    boolean hasViewUrl();
    String getViewUrl();
  }

  /**
   * Report message with a single repeated field, events (field 1), carried on the wire as
   * length-delimited tag 10 entries in list order.
   */
  public static final class MonitorReport extends
      GeneratedMessage
      implements MonitorReportOrBuilder {
    // Use MonitorReport.newBuilder() to construct.
    private MonitorReport(Builder builder) {
      // Passes the builder to GeneratedMessage; the events list is assigned afterwards by
      // Builder.buildPartial.
      super(builder);
    }
    /**
     * Used only for the default instance; events_ stays null until initFields runs.
     */
    private MonitorReport(boolean noInit) {}

    private static final MonitorReport defaultInstance;
    public static MonitorReport getDefaultInstance() {
      return defaultInstance;
    }

    public MonitorReport getDefaultInstanceForType() {
      return defaultInstance;
    }

    public static final Descriptors.Descriptor
        getDescriptor() {
      // Message type index 1 of the file descriptor, filled in by the outer class's static
      // initializer.
      return MonitorReportProto.internal_static_MonitorReport_descriptor;
    }

    protected FieldAccessorTable
        internalGetFieldAccessorTable() {
      return MonitorReportProto.internal_static_MonitorReport_fieldAccessorTable;
    }

    // repeated Event events = 1;
    public static final int EVENTS_FIELD_NUMBER = 1;
    /**
     * Set by buildPartial and never modified by this message afterwards.
     */
    private List<Event2> events_;
    /**
     * Returns the stored list itself; no copy is made.
     */
    public List<Event2> getEventsList() {
      return events_;
    }
    public List<? extends Event2OrBuilder>
        getEventsOrBuilderList() {
      return events_;
    }
    public int getEventsCount() {
      return events_.size();
    }
    /**
     * Indexes the list directly, so an index out of range throws as List.get does.
     */
    public Event2 getEvents(int index) {
      return events_.get(index);
    }
    public Event2OrBuilder getEventsOrBuilder(
        int index) {
      return events_.get(index);
    }

    /**
     * An empty report has an empty list, never null.
     */
    private void initFields() {
      events_ = java.util.Collections.emptyList();
    }
    /**
     * The same -1/0/1 memo as in Event2.
     */
    private byte memoizedIsInitialized = -1;
    /**
     * True only if every event has its ten required fields; an empty report is always complete.
     * For example, with three events where the second lacks sid, this returns false after checking
     * two.
     */
    public final boolean isInitialized() {
      byte isInitialized = memoizedIsInitialized;
      if (isInitialized != -1) return isInitialized == 1;

      for (int i = 0; i < getEventsCount(); i++) {
        if (!getEvents(i).isInitialized()) {
          memoizedIsInitialized = 0;
          return false;
        }
      }
      memoizedIsInitialized = 1;
      return true;
    }

    /**
     * Writes each event as field 1 with a length prefix, in list order, followed by unknown
     * fields.
     */
    public void writeTo(CodedOutputStream output)
                        throws IOException {
      // Computes and memoizes each event's size up front, which writeMessage needs for its length
      // prefixes.
      getSerializedSize();
      for (int i = 0; i < events_.size(); i++) {
        output.writeMessage(1, events_.get(i));
      }
      getUnknownFields().writeTo(output);
    }

    private int memoizedSerializedSize = -1;
    /**
     * Each event costs 1 tag byte, plus its length as a varint, plus its body. A 20-byte event
     * adds 22; a 200-byte event adds 1 + 2 + 200 = 203.
     */
    public int getSerializedSize() {
      int size = memoizedSerializedSize;
      if (size != -1) return size;

      size = 0;
      for (int i = 0; i < events_.size(); i++) {
        size += CodedOutputStream.computeMessageSize(1, events_.get(i));
      }
      size += getUnknownFields().getSerializedSize();
      memoizedSerializedSize = size;
      return size;
    }

    private static final long serialVersionUID = 0L;
    @Override
    protected Object writeReplace()
        throws ObjectStreamException {
      return super.writeReplace();
    }

    /**
     * Fails if any event lacks a required field, even though each event was first built with
     * buildPartial during parsing.
     */
    public static MonitorReport parseFrom(
        ByteString data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static MonitorReport parseFrom(
        ByteString data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static MonitorReport parseFrom(byte[] data)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data).buildParsed();
    }
    public static MonitorReport parseFrom(
        byte[] data,
        ExtensionRegistryLite extensionRegistry)
        throws InvalidProtocolBufferException {
      return newBuilder().mergeFrom(data, extensionRegistry)
               .buildParsed();
    }
    public static MonitorReport parseFrom(InputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static MonitorReport parseFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }
    /**
     * Returns null at a clean end of stream, like Event2.parseDelimitedFrom.
     */
    public static MonitorReport parseDelimitedFrom(InputStream input)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static MonitorReport parseDelimitedFrom(
        InputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      Builder builder = newBuilder();
      if (builder.mergeDelimitedFrom(input, extensionRegistry)) {
        return builder.buildParsed();
      } else {
        return null;
      }
    }
    public static MonitorReport parseFrom(
        CodedInputStream input)
        throws IOException {
      return newBuilder().mergeFrom(input).buildParsed();
    }
    public static MonitorReport parseFrom(
        CodedInputStream input,
        ExtensionRegistryLite extensionRegistry)
        throws IOException {
      return newBuilder().mergeFrom(input, extensionRegistry)
               .buildParsed();
    }

    public static Builder newBuilder() { return Builder.create(); }
    public Builder newBuilderForType() { return newBuilder(); }
    public static Builder newBuilder(MonitorReport prototype) {
      return newBuilder().mergeFrom(prototype);
    }
    public Builder toBuilder() { return newBuilder(this); }

    @Override
    protected Builder newBuilderForType(
        BuilderParent parent) {
      Builder builder = new Builder(parent);
      return builder;
    }
    /**
     * Mutable report builder. Events live either in the plain list events_ (while eventsBuilder_
     * is null) or in the RepeatedFieldBuilder eventsBuilder_; once the field builder exists,
     * events_ is null and every operation goes through it. Bit 0 of bitField0_ means events_ is a
     * private ArrayList owned by this builder.
     */
    public static final class Builder extends
        GeneratedMessage.Builder<Builder>
       implements MonitorReportOrBuilder {
      public static final Descriptors.Descriptor
          getDescriptor() {
        return MonitorReportProto.internal_static_MonitorReport_descriptor;
      }

      protected FieldAccessorTable
          internalGetFieldAccessorTable() {
        return MonitorReportProto.internal_static_MonitorReport_fieldAccessorTable;
      }

      // Construct using MonitorReport.newBuilder()
      private Builder() {
        maybeForceBuilderInitialization();
      }

      private Builder(BuilderParent parent) {
        super(parent);
        maybeForceBuilderInitialization();
      }
      /**
       * When the library flag alwaysUseFieldBuilders is set, the repeated-field builder is created
       * up front, not on first use.
       */
      private void maybeForceBuilderInitialization() {
        if (GeneratedMessage.alwaysUseFieldBuilders) {
          getEventsFieldBuilder();
        }
      }
      private static Builder create() {
        return new Builder();
      }

      /**
       * Empties events in whichever form is active; super.clear also drops unknown fields.
       */
      public Builder clear() {
        super.clear();
        if (eventsBuilder_ == null) {
          events_ = java.util.Collections.emptyList();
          // Clearing bit 0 marks the empty list as not owned, so the next add copies it into a new
          // ArrayList.
          bitField0_ = (bitField0_ & ~0x00000001);
        } else {
          eventsBuilder_.clear();
        }
        return this;
      }

      /**
       * Snapshots through buildPartial, so events are shared with the copy, not rebuilt.
       */
      public Builder clone() {
        return create().mergeFrom(buildPartial());
      }

      public Descriptors.Descriptor
          getDescriptorForType() {
        return MonitorReport.getDescriptor();
      }

      public MonitorReport getDefaultInstanceForType() {
        return MonitorReport.getDefaultInstance();
      }

      /**
       * Throws when any event is missing a required field.
       */
      public MonitorReport build() {
        MonitorReport result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(result);
        }
        return result;
      }

      /**
       * Checked-exception variant used by the parseFrom methods.
       */
      private MonitorReport buildParsed()
          throws InvalidProtocolBufferException {
        MonitorReport result = buildPartial();
        if (!result.isInitialized()) {
          throw newUninitializedMessageException(
            result).asInvalidProtocolBufferException();
        }
        return result;
      }

      /**
       * In list mode, a list this builder owns is wrapped as unmodifiable and bit 0 is cleared, so
       * later edits copy into a new ArrayList instead of changing the built message's list.
       */
      public MonitorReport buildPartial() {
        MonitorReport result = new MonitorReport(this);
        int from_bitField0_ = bitField0_;
        if (eventsBuilder_ == null) {
          if (((bitField0_ & 0x00000001) == 0x00000001)) {
            events_ = java.util.Collections.unmodifiableList(events_);
            bitField0_ = (bitField0_ & ~0x00000001);
          }
          result.events_ = events_;
        } else {
          // In field-builder mode, the repeated builder produces the list, building any nested
          // builders that are still open.
          result.events_ = eventsBuilder_.build();
        }
        onBuilt();
        return result;
      }

      public Builder mergeFrom(Message other) {
        if (other instanceof MonitorReport) {
          return mergeFrom((MonitorReport)other);
        } else {
          super.mergeFrom(other);
          return this;
        }
      }

      /**
       * Appends other's events after the existing ones. When this list is empty, it shares other's
       * list instead of copying it and clears bit 0 so the next change copies. For example, [a]
       * merged with [b, c] gives [a, b, c].
       */
      public Builder mergeFrom(MonitorReport other) {
        if (other == MonitorReport.getDefaultInstance()) return this;
        if (eventsBuilder_ == null) {
          if (!other.events_.isEmpty()) {
            if (events_.isEmpty()) {
              events_ = other.events_;
              bitField0_ = (bitField0_ & ~0x00000001);
            } else {
              ensureEventsIsMutable();
              events_.addAll(other.events_);
            }
            onChanged();
          }
        } else {
          if (!other.events_.isEmpty()) {
            // An empty field builder is discarded so other's list can be shared; it is recreated
            // only when alwaysUseFieldBuilders is set.
            if (eventsBuilder_.isEmpty()) {
              eventsBuilder_.dispose();
              eventsBuilder_ = null;
              events_ = other.events_;
              bitField0_ = (bitField0_ & ~0x00000001);
              eventsBuilder_ = 
                GeneratedMessage.alwaysUseFieldBuilders ?
                   getEventsFieldBuilder() : null;
            } else {
              eventsBuilder_.addAllMessages(other.events_);
            }
          }
        }
        this.mergeUnknownFields(other.getUnknownFields());
        return this;
      }

      /**
       * Checks each event through getEvents, so it works in either storage mode.
       */
      public final boolean isInitialized() {
        for (int i = 0; i < getEventsCount(); i++) {
          if (!getEvents(i).isInitialized()) {
            
            return false;
          }
        }
        return true;
      }

      /**
       * Each tag 10 (field 1 << 3 | 2) carries one event, appended in stream order; other tags go
       * to unknown fields.
       */
      public Builder mergeFrom(
          CodedInputStream input,
          ExtensionRegistryLite extensionRegistry)
          throws IOException {
        UnknownFieldSet.Builder unknownFields =
          UnknownFieldSet.newBuilder(
            this.getUnknownFields());
        while (true) {
          int tag = input.readTag();
          switch (tag) {
            case 0:
              this.setUnknownFields(unknownFields.build());
              onChanged();
              return this;
            default: {
              if (!parseUnknownField(input, unknownFields,
                                     extensionRegistry, tag)) {
                this.setUnknownFields(unknownFields.build());
                onChanged();
                return this;
              }
              break;
            }
            case 10: {
              // Each event is parsed into a fresh Event2 builder.
              Event2.Builder subBuilder = Event2.newBuilder();
              input.readMessage(subBuilder, extensionRegistry);
              // buildPartial lets an event with missing required fields through here; the
              // report-level check in buildParsed then rejects it.
              addEvents(subBuilder.buildPartial());
              break;
            }
          }
        }
      }

      /**
       * Bit 0 records whether events_ is a mutable ArrayList owned by this builder.
       */
      private int bitField0_;

      // repeated Event events = 1;
      private List<Event2> events_ =
        java.util.Collections.emptyList();
      /**
       * Copy-on-write: the first change after sharing or building copies the list into a new
       * ArrayList, and later calls do nothing until bit 0 is cleared again.
       */
      private void ensureEventsIsMutable() {
        if (!((bitField0_ & 0x00000001) == 0x00000001)) {
          events_ = new ArrayList<Event2>(events_);
          bitField0_ |= 0x00000001;
         }
      }

      /**
       * Null until getEventsFieldBuilder creates it; after that it holds all events.
       */
      private RepeatedFieldBuilder<
          Event2, Event2.Builder, Event2OrBuilder> eventsBuilder_;

      /**
       * In list mode this is an unmodifiable view, so callers cannot bypass ensureEventsIsMutable.
       */
      public List<Event2> getEventsList() {
        if (eventsBuilder_ == null) {
          return java.util.Collections.unmodifiableList(events_);
        } else {
          return eventsBuilder_.getMessageList();
        }
      }
      public int getEventsCount() {
        if (eventsBuilder_ == null) {
          return events_.size();
        } else {
          return eventsBuilder_.getCount();
        }
      }
      public Event2 getEvents(int index) {
        if (eventsBuilder_ == null) {
          return events_.get(index);
        } else {
          return eventsBuilder_.getMessage(index);
        }
      }
      /**
       * Replaces the event at index and throws IndexOutOfBoundsException for a bad index. In list
       * mode a null value throws NullPointerException before anything changes.
       */
      public Builder setEvents(
          int index, Event2 value) {
        if (eventsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEventsIsMutable();
          events_.set(index, value);
          onChanged();
        } else {
          eventsBuilder_.setMessage(index, value);
        }
        return this;
      }
      /**
       * Calls build on the given builder, so an incomplete event throws here instead of being
       * stored.
       */
      public Builder setEvents(
          int index, Event2.Builder builderForValue) {
        if (eventsBuilder_ == null) {
          ensureEventsIsMutable();
          events_.set(index, builderForValue.build());
          onChanged();
        } else {
          eventsBuilder_.setMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends at the end; in list mode null is rejected before the list is copied.
       */
      public Builder addEvents(Event2 value) {
        if (eventsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEventsIsMutable();
          events_.add(value);
          onChanged();
        } else {
          eventsBuilder_.addMessage(value);
        }
        return this;
      }
      /**
       * Inserts at index and shifts later events right; index may equal the current size.
       */
      public Builder addEvents(
          int index, Event2 value) {
        if (eventsBuilder_ == null) {
          if (value == null) {
            throw new NullPointerException();
          }
          ensureEventsIsMutable();
          events_.add(index, value);
          onChanged();
        } else {
          eventsBuilder_.addMessage(index, value);
        }
        return this;
      }
      /**
       * Unlike stream parsing, this uses build, so an event missing required fields is refused.
       */
      public Builder addEvents(
          Event2.Builder builderForValue) {
        if (eventsBuilder_ == null) {
          ensureEventsIsMutable();
          events_.add(builderForValue.build());
          onChanged();
        } else {
          eventsBuilder_.addMessage(builderForValue.build());
        }
        return this;
      }
      public Builder addEvents(
          int index, Event2.Builder builderForValue) {
        if (eventsBuilder_ == null) {
          ensureEventsIsMutable();
          events_.add(index, builderForValue.build());
          onChanged();
        } else {
          eventsBuilder_.addMessage(index, builderForValue.build());
        }
        return this;
      }
      /**
       * Appends the values in iteration order after the existing events.
       */
      public Builder addAllEvents(
          Iterable<? extends Event2> values) {
        if (eventsBuilder_ == null) {
          ensureEventsIsMutable();
          super.addAll(values, events_);
          onChanged();
        } else {
          eventsBuilder_.addAllMessages(values);
        }
        return this;
      }
      /**
       * In list mode this swaps in the shared empty list instead of emptying a list that may be
       * shared with a built message.
       */
      public Builder clearEvents() {
        if (eventsBuilder_ == null) {
          events_ = java.util.Collections.emptyList();
          bitField0_ = (bitField0_ & ~0x00000001);
          onChanged();
        } else {
          eventsBuilder_.clear();
        }
        return this;
      }
      /**
       * Removes one event and shifts later ones left; a bad index throws.
       */
      public Builder removeEvents(int index) {
        if (eventsBuilder_ == null) {
          ensureEventsIsMutable();
          events_.remove(index);
          onChanged();
        } else {
          eventsBuilder_.remove(index);
        }
        return this;
      }
      /**
       * Switches storage to the field builder for good; edits through the returned builder change
       * this report directly.
       */
      public Event2.Builder getEventsBuilder(
          int index) {
        return getEventsFieldBuilder().getBuilder(index);
      }
      /**
       * Returns the stored message in list mode, or a live builder view in field-builder mode.
       */
      public Event2OrBuilder getEventsOrBuilder(
          int index) {
        if (eventsBuilder_ == null) {
          return events_.get(index);  } else {
          return eventsBuilder_.getMessageOrBuilder(index);
        }
      }
      public List<? extends Event2OrBuilder>
           getEventsOrBuilderList() {
        if (eventsBuilder_ != null) {
          return eventsBuilder_.getMessageOrBuilderList();
        } else {
          return java.util.Collections.unmodifiableList(events_);
        }
      }
      /**
       * Appends an event builder starting from the default instance; the report stays incomplete
       * until its required fields are set.
       */
      public Event2.Builder addEventsBuilder() {
        return getEventsFieldBuilder().addBuilder(
            Event2.getDefaultInstance());
      }
      public Event2.Builder addEventsBuilder(
          int index) {
        return getEventsFieldBuilder().addBuilder(
            index, Event2.getDefaultInstance());
      }
      /**
       * Switches to field-builder mode and returns live builders for every event.
       */
      public List<Event2.Builder>
           getEventsBuilderList() {
        return getEventsFieldBuilder().getBuilderList();
      }
      /**
       * Creates the field builder lazily from the current list, telling it through bit 0 whether
       * it may modify that list. It then sets events_ to null, so every list-mode branch is
       * skipped from that point on.
       */
      private RepeatedFieldBuilder<
          Event2, Event2.Builder, Event2OrBuilder>
          getEventsFieldBuilder() {
        if (eventsBuilder_ == null) {
          eventsBuilder_ = new RepeatedFieldBuilder<
              Event2, Event2.Builder, Event2OrBuilder>(
                  events_,
                  ((bitField0_ & 0x00000001) == 0x00000001),
                  getParentForChildren(),
                  isClean());
          events_ = null;
        }
        return eventsBuilder_;
      }
    }

    static {
      // Default report with an empty events list, built when MonitorReport is first loaded.
      defaultInstance = new MonitorReport(true);
      defaultInstance.initFields();
    }
  }

  /**
   * Read-only view shared by MonitorReport and its Builder.
   */
  public interface MonitorReportOrBuilder
      extends com.google.protobuf.MessageOrBuilder {

    // repeated Event events = 1;
    List<Event2> 
        getEventsList();
    Event2 getEvents(int index);
    int getEventsCount();
    List<? extends Event2OrBuilder>
        getEventsOrBuilderList();
    Event2OrBuilder getEventsOrBuilder(
        int index);
  }

  /**
   * Assigned once in the static block below; Event2.getDescriptor and Event2.Builder read it.
   */
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_Event_descriptor;
  /**
   * Field accessor table for Event2, also assigned in the static block.
   */
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_Event_fieldAccessorTable;
  private static com.google.protobuf.Descriptors.Descriptor
    internal_static_MonitorReport_descriptor;
  private static
    com.google.protobuf.GeneratedMessage.FieldAccessorTable
      internal_static_MonitorReport_fieldAccessorTable;

  /**
   * Returns the file descriptor built by the static initializer below.
   */
  public static com.google.protobuf.Descriptors.FileDescriptor
      getDescriptor() {
    return descriptor;
  }
  private static com.google.protobuf.Descriptors.FileDescriptor
      descriptor;
  static {
    // Serialized file descriptor kept as string literals, split into chunks and joined by the
    // library. The order of message types inside it decides which descriptor is index 0 (Event2)
    // and which is index 1 (MonitorReport) in the assigner below.
    String[] descriptorData = {
      "\n\023monitorreport.proto\022\027com.chinawayltd.an" +
      "droid\"\327\005\n\005Event\0226\n\004type\030\001 \002(\0162(.com.ch" +
      "inawayltd.android.Event.EventType\022\013\n\003sid" +
      "\030\002 \002(\t\022\014\n\004uuid\030\003 \002(\t\022\r\n\005order\030\004 \002(\005\022\021\n\t" +
      "timestamp\030\005 \002(\003\0223\n\002os\030\006 \002(\0162\'.com.china" +
      "wayltd.android.Event.Platform\022\022\n\nos_vers" +
      "ion\030\007 \002(\t\022\022\n\nmodel_name\030\010 \002(\t\022\024\n\014version" +
      "_name\030\t \002(\t\022\022\n\nresolution\030\n \002(\t\022\022\n\nip_a" +
      "ddress\030\014 \001(\t\022\020\n\010latitude\030\r \001(\001\022\021\n\tlongi" +
      "tude\030\016 \001(\001\022\017\n\007account\030\017 \001(\t\022\027\n\017page_cla" +
      "ss_name\030\020 \001(\t\022\021\n\tview_type\030\021 \001(\t\022\017\n\007page" +
      "_id\030\022 \001(\t\022\017\n\007view_id\030\023 \001(\t\022\022\n\npage_titl",
      "e\030\024 \001(\t\022\016\n\006h5Info\030\025 \001(\t\022\022\n\nview_label\030" +
      "\026 \001(\t\022\026\n\016view_parent_id\030\027 \001(\t\022\017\n\007channe" +
      "l\030\030 \001(\t\022\020\n\010view_url\030\031 \001(\t\"\244\001\n\tEventType" +
      "\022\013\n\007UNKNOWN\020\000\022\016\n\nPAGE_START\020\001\022\014\n\010PAGE_E" +
      "ND\020\002\022\014\n\010ON_CLICK\020\003\022\013\n\007ON_BACK\020\004\022\021\n\rON_S" +
      "WIPE_BACK\020\005\022\014\n\010H5_EVENT\020\006\022\023\n\017HOME_BACKG" +
      "ROUND\020\007\022\r\n\tAPP_FRONT\020\010\022\014\n\010ON_FOCUS\020\t\" \n" +
      "\010Platform\022\007\n\003IOS\020\001\022\013\n\007ANDROID\020\002\"?\n\rMonito" +
      "rReport\022.\n\006events\030\001 \003(\0132\036.com.chinawaylt" +
      "d.android.EventB\010B\006Report"
    };
    // Callback run by the library once the file descriptor is built; it fills in the four static
    // descriptor and accessor-table fields.
    com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner assigner =
      new com.google.protobuf.Descriptors.FileDescriptor.InternalDescriptorAssigner() {
        public com.google.protobuf.ExtensionRegistry assignDescriptors(
            com.google.protobuf.Descriptors.FileDescriptor root) {
          descriptor = root;
          internal_static_Event_descriptor =
            getDescriptor().getMessageTypes().get(0);
          // The property names pair with the descriptor's fields in order, and the library finds
          // methods by prefix; for example, Type resolves to getType, hasType and setType on
          // Event2 and its Builder.
          internal_static_Event_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_Event_descriptor,
              new String[] { "Type", "Sid", "Uuid", "Order", "Timestamp", "Os", "OsVersion", "ModelName", "VersionName", "Resolution", "IpAddress", "Latitude", "Longitude", "Account", "PageClassName", "ViewType", "PageId", "ViewId", "PageTitle", "H5Info", "ViewLabel", "ViewParentId", "Channel", "ViewUrl", },
              Event2.class,
              Event2.Builder.class);
          internal_static_MonitorReport_descriptor =
            getDescriptor().getMessageTypes().get(1);
          // Events resolves to the repeated accessors such as getEventsList and addEvents.
          internal_static_MonitorReport_fieldAccessorTable = new
            com.google.protobuf.GeneratedMessage.FieldAccessorTable(
              internal_static_MonitorReport_descriptor,
              new String[] { "Events", },
              MonitorReport.class,
              MonitorReport.Builder.class);
          // Returning null means no extensions need registering.
          return null;
        }
      };
    // Builds the descriptor from the string data with no dependency files, then calls the
    // assigner.
    com.google.protobuf.Descriptors.FileDescriptor
      .internalBuildGeneratedFileFrom(descriptorData,
        new com.google.protobuf.Descriptors.FileDescriptor[] {
        }, assigner);
  }

  // @@protoc_insertion_point(outer_class_scope)
}
