// Stand-in for the Flutter embedding API (the engine cannot be had here): called members only.
// The engine's side: it keeps each channel's method handler and takes each message sent to Dart.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    void send(String channel, Object message);
}
