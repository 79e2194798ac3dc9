// Stand-in for the Tencent X5 web view's ConsoleMessage (com.tencent.smtt.export.external.interfaces): a
// message a page wrote to the JavaScript console.
package com.tencent.smtt.export.external.interfaces;

public interface ConsoleMessage {

    String message();

    String sourceId();

    int lineNumber();
}
