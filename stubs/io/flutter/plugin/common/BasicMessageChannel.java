// Stand-in for the Flutter embedding API (the engine cannot be had here): called members only.
package io.flutter.plugin.common;

public final class BasicMessageChannel {
    private final BinaryMessenger messenger;
    private final String name;

    public BasicMessageChannel(BinaryMessenger messenger, String name, StandardMessageCodec codec) {
        this.messenger = messenger;
        this.name = name;
    }

    public void send(Object message) {
        messenger.send(name, message);
    }
}
