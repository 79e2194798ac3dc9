/*
 * Stand-in for com.protobufBle.protobuf.BleProbuf, the protobuf 2.4 classes generated from the BLE
 * (WeChat-AirSync style) protocol file used by com.lannovio.bluetooth.manage.ProtoBufProtocol. The
 * .proto file is not in the tree and no protoc is available, so the messages the protocol code uses
 * are written by hand on the protobuf-java 2.4.1 wire API (CodedInputStream/CodedOutputStream):
 * builders, toByteArray and parseFrom with the members ProtoBufProtocol calls.
 * Field numbers: BaseResponse{1 ErrCode int32, 2 ErrMsg string}; BasePush{}; AuthResponse{1
 * BaseResponse, 2 AesSessionKey bytes}; InitResponse{1 BaseResponse, 2 UserIdHigh, 3 UserIdLow,
 * 4 ChalleangeAnswer}; SendDataRequest / RecvDataPush{1 BaseRequest / BasePush, 2 Data bytes,
 * 3 Type enum}. AuthRequest and InitRequest are parsed field by field and keep their fields.
 */
package com.protobufBle.protobuf;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.InvalidProtocolBufferException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public final class BleProbuf {

    private BleProbuf() {
    }

    public enum EmDeviceDataType {
        EDDT_manufatureSvr(0),
        EDDT_wxWristBand(1),
        EDDT_wxDeviceHtmlChatView(10001);

        private final int number;

        EmDeviceDataType(int number) {
            this.number = number;
        }

        public int getNumber() {
            return number;
        }

        public static EmDeviceDataType valueOf(int number) {
            for (EmDeviceDataType t : values()) {
                if (t.number == number) {
                    return t;
                }
            }
            return null;
        }
    }

    /** Writes the fields of a message; base of the messages below. */
    private abstract static class Message {
        abstract void writeTo(CodedOutputStream out) throws IOException;

        public byte[] toByteArray() {
            try {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                CodedOutputStream out = CodedOutputStream.newInstance(bytes);
                writeTo(out);
                out.flush();
                return bytes.toByteArray();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        static void writeMessage(CodedOutputStream out, int field, Message m) throws IOException {
            if (m != null) {
                out.writeBytes(field, ByteString.copyFrom(m.toByteArray()));
            }
        }
    }

    /** Reads a message's fields: varints and length-delimited values by field number. */
    private static final class Fields {
        final Map<Integer, Long> varints = new HashMap<>();
        final Map<Integer, ByteString> bytes = new HashMap<>();

        static Fields parse(byte[] data) throws InvalidProtocolBufferException {
            Fields f = new Fields();
            try {
                CodedInputStream in = CodedInputStream.newInstance(data);
                int tag;
                while ((tag = in.readTag()) != 0) {
                    int field = tag >>> 3;
                    switch (tag & 7) {
                        case 0:
                            f.varints.put(field, in.readInt64());
                            break;
                        case 2:
                            f.bytes.put(field, in.readBytes());
                            break;
                        default:
                            if (!in.skipField(tag)) {
                                return f;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e;
            } catch (IOException e) {
                throw new InvalidProtocolBufferException(e.getMessage());
            }
            return f;
        }
    }

    public static final class BaseResponse extends Message {
        private final int errCode;
        private final String errMsg;

        private BaseResponse(Builder b) {
            errCode = b.errCode;
            errMsg = b.errMsg;
        }

        public int getErrCode() {
            return errCode;
        }

        public String getErrMsg() {
            return errMsg;
        }

        @Override
        void writeTo(CodedOutputStream out) throws IOException {
            out.writeInt32(1, errCode);
            if (errMsg != null) {
                out.writeString(2, errMsg);
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private int errCode;
            private String errMsg;

            public Builder setErrCode(int value) {
                errCode = value;
                return this;
            }

            public Builder setErrMsg(String value) {
                errMsg = value;
                return this;
            }

            public BaseResponse build() {
                return new BaseResponse(this);
            }
        }
    }

    public static final class BasePush extends Message {
        @Override
        void writeTo(CodedOutputStream out) {
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            public BasePush build() {
                return new BasePush();
            }
        }
    }

    public static final class RecvDataPush extends Message {
        private final BasePush basePush;
        private final ByteString data;
        private final EmDeviceDataType type;

        private RecvDataPush(Builder b) {
            basePush = b.basePush;
            data = b.data;
            type = b.type;
        }

        @Override
        void writeTo(CodedOutputStream out) throws IOException {
            writeMessage(out, 1, basePush);
            out.writeBytes(2, data);
            if (type != null) {
                out.writeEnum(3, type.getNumber());
            }
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private BasePush basePush = new BasePush();
            private ByteString data = ByteString.EMPTY;
            private EmDeviceDataType type;

            public Builder setBasePush(BasePush.Builder value) {
                basePush = value.build();
                return this;
            }

            public Builder setData(ByteString value) {
                data = value;
                return this;
            }

            public Builder setType(EmDeviceDataType value) {
                type = value;
                return this;
            }

            public RecvDataPush build() {
                return new RecvDataPush(this);
            }
        }
    }

    public static final class AuthRequest {
        private final Fields fields;

        private AuthRequest(Fields fields) {
            this.fields = fields;
        }

        /** A length-delimited field (e.g. 2 = MD5 of device type and id, 7 = MAC address). */
        public ByteString getBytesField(int number) {
            return fields.bytes.get(number);
        }

        public static AuthRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new AuthRequest(Fields.parse(data));
        }
    }

    public static final class AuthResponse extends Message {
        private final BaseResponse baseResponse;
        private final ByteString aesSessionKey;

        private AuthResponse(Builder b) {
            baseResponse = b.baseResponse;
            aesSessionKey = b.aesSessionKey;
        }

        @Override
        void writeTo(CodedOutputStream out) throws IOException {
            writeMessage(out, 1, baseResponse);
            out.writeBytes(2, aesSessionKey);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private BaseResponse baseResponse;
            private ByteString aesSessionKey = ByteString.EMPTY;

            public Builder setBaseResponse(BaseResponse.Builder value) {
                baseResponse = value.build();
                return this;
            }

            public Builder setAesSessionKey(ByteString value) {
                aesSessionKey = value;
                return this;
            }

            public AuthResponse build() {
                return new AuthResponse(this);
            }
        }
    }

    public static final class InitRequest {
        private final Fields fields;

        private InitRequest(Fields fields) {
            this.fields = fields;
        }

        /** Field 3, the challenge, or 0 when absent. */
        public int getChallenge() {
            Long v = fields.varints.get(3);
            return v == null ? 0 : v.intValue();
        }

        public static InitRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new InitRequest(Fields.parse(data));
        }
    }

    public static final class InitResponse extends Message {
        private final Builder b;

        private InitResponse(Builder b) {
            this.b = b;
        }

        @Override
        void writeTo(CodedOutputStream out) throws IOException {
            writeMessage(out, 1, b.baseResponse);
            out.writeUInt32(2, b.userIdHigh);
            out.writeUInt32(3, b.userIdLow);
            out.writeUInt32(4, b.challeangeAnswer);
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private BaseResponse baseResponse;
            private int userIdHigh;
            private int userIdLow;
            private int challeangeAnswer;

            public Builder setBaseResponse(BaseResponse.Builder value) {
                baseResponse = value.build();
                return this;
            }

            public Builder setUserIdHigh(int value) {
                userIdHigh = value;
                return this;
            }

            public Builder setUserIdLow(int value) {
                userIdLow = value;
                return this;
            }

            public Builder setChalleangeAnswer(int value) {
                challeangeAnswer = value;
                return this;
            }

            public InitResponse build() {
                return new InitResponse(this);
            }
        }
    }

    public static final class SendDataRequest {
        private final Fields fields;

        private SendDataRequest(Fields fields) {
            this.fields = fields;
        }

        public boolean hasType() {
            return fields.varints.containsKey(3);
        }

        public EmDeviceDataType getType() {
            Long v = fields.varints.get(3);
            EmDeviceDataType t = v == null ? null : EmDeviceDataType.valueOf(v.intValue());
            return t == null ? EmDeviceDataType.EDDT_manufatureSvr : t;
        }

        public ByteString getData() {
            ByteString d = fields.bytes.get(2);
            return d == null ? ByteString.EMPTY : d;
        }

        public static SendDataRequest parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return new SendDataRequest(Fields.parse(data));
        }
    }
}
