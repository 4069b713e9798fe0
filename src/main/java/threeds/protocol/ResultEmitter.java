package threeds.protocol;

/**
 * A callback slot of the authentication session: receives each value the flow emits.
 */
public interface ResultEmitter<T> {
    void accept(T t);
}
