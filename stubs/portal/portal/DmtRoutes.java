package portal;

final class DmtRoutes
{
    static void register(PortalServer s)
    {
    }
}
