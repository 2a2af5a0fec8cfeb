package delivery;

/**
 * Sends events in one delivery context.
 */
public class EventTransport {
    public final DeliveryContext context;

    public EventTransport(DeliveryContext context) {
        this.context = context;
    }
}
