package portal;

final class AepsRoutes
{
    static void register(PortalServer s)
    {
    }
}
