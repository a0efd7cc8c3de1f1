package portal;

final class DashboardRoutes
{
    static void register(PortalServer s)
    {
    }
}
