package portal;

final class UtilityRoutes
{
    static void register(PortalServer s)
    {
    }
}
