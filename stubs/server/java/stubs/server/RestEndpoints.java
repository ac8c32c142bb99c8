package stubs.server;

/**
 * Session, account, cloud configuration, A/B schemes and activation (jobs 27 login, 67-70).
 */
public class RestEndpoints implements Endpoints {

    @Override
    public void register(StubServer s) {
    }
}
