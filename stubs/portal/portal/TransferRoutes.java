package portal;

final class TransferRoutes
{
    static void register(PortalServer s)
    {
    }
}
