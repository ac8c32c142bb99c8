package stubs.server;

/**
 * One area's endpoints on the stand-in server. Each implementation registers its routes with
 * {@link StubServer#get} / {@link StubServer#post} and is listed in {@link StubServer#ENDPOINTS}.
 */
public interface Endpoints {

    void register(StubServer s);
}
