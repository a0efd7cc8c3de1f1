package portal;

final class ProfileRoutes
{
    static void register(PortalServer s)
    {
    }
}
