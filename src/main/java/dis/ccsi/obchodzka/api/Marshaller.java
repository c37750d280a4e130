package dis.ccsi.obchodzka.api;

/**
 * Generic marshaller wrapper to store marshalling or unmarshalling instances.
 *
 * @see Marshaller#getMarshallingInstance()
 * @see Marshaller#setMarshallingInstance(Object)
 */
@SuppressWarnings({"WeakerAccess"})
public class Marshaller<T> {

    // Holds one reference, which may be null. The constructor and setter store the given object as
    // is.
    private T marshallingInstance;

    public Marshaller(T marshallingInstance) {
        this.marshallingInstance = marshallingInstance;
    }

    ///////////////////////////////////////////////////////////////////////////
    // Generic getter and setter methods
    ///////////////////////////////////////////////////////////////////////////

    public T getMarshallingInstance() {
        return marshallingInstance;
    }

    // Replaces the held instance. Callers that read the old one keep their own reference.
    public void setMarshallingInstance(final T marshallingInstance) {
        this.marshallingInstance = marshallingInstance;
    }
}
