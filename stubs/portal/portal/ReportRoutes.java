package portal;

final class ReportRoutes
{
    static void register(PortalServer s)
    {
    }
}
