package protocol;

/** Stand-in for the WebSocket channel's frame type; no member of it is called. */
public class WsFrame {
}
