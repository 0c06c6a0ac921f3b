// Stand-in for the maker's client library (not the real one): what the SNMP agent polls.
package obvatia.util;

public interface IAbsSnmpEnabledServlet {

    int getState();

    int getSelfTestStatus();

    AbsSnmpAgentType getType();
}
