/* Stand-in for the ADF Business Components host (oracle.jbo); not the real library. */
package oracle.jbo.server.svc;

import java.util.ArrayList;
import java.util.List;

import javax.interceptor.AroundInvoke;
import javax.interceptor.InvocationContext;

/**
 * Interceptor of service beans: runs the registered delegates' setupSession before the call and
 * endSession after it.
 */
public class ServiceContextInterceptor {
    private static final List<ServiceContextDelegate> sDelegates = new ArrayList<ServiceContextDelegate>();

    public static synchronized void addDelegate(ServiceContextDelegate delegate) {
        sDelegates.add(delegate);
    }

    private static synchronized List<ServiceContextDelegate> delegates() {
        return new ArrayList<ServiceContextDelegate>(sDelegates);
    }

    @AroundInvoke
    public Object intercept(InvocationContext ctx) throws Exception {
        List<ServiceContextDelegate> list = delegates();
        for (ServiceContextDelegate d : list)
            d.setupSession(false);
        try {
            return ctx.proceed();
        } finally {
            for (ServiceContextDelegate d : list)
                d.endSession();
        }
    }
}
