package stubs.server;

/**
 * Computes the reply to one request from the request and the shared state.
 */
public interface Handler {

    Reply handle(Req req) throws Exception;
}
