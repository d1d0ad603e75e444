// Stand-in for the Flutter embedding API (the engine cannot be had here): called members only.
package io.flutter.plugin.common;

public final class StandardMessageCodec {
}
