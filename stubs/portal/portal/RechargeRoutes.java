package portal;

final class RechargeRoutes
{
    static void register(PortalServer s)
    {
    }
}
