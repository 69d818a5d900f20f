// Part of the backend stand-in (see AccompanyServer): the code, message and data of one BaseResponse.
package com.dalmelia.server;

final class Reply {
    final int code;
    final String message;
    final Object data;

    Reply(int code, String message, Object data) {
        this.code = code;
        this.message = message;
        this.data = data;
    }

    static Reply ok(Object data) {
        return new Reply(AccompanyServer.OK, "成功", data);
    }

    static Reply ok(String message, Object data) {
        return new Reply(AccompanyServer.OK, message, data);
    }

    static Reply fail(String message) {
        return new Reply(AccompanyServer.FAIL, message, null);
    }
}
