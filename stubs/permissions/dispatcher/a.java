package permissions.dispatcher;

/**
 * The first commit's name for the served library's GrantableRequest: a() is grant(), which runs
 * the held action.
 */
public interface a extends GrantableRequest {
    void a();

    @Override
    default void grant() {
        a();
    }

    @Override
    default void proceed() {
        a();
    }

    @Override
    default void cancel() {
    }
}
