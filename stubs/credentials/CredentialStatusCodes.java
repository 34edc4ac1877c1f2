// Stand-in for androidx.credentials' play-services controller constants: the Play services status codes that
// count as an interrupted request, one that may be retried.
package credentials;

import com.google.android.gms.common.api.CommonStatusCodes;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class CredentialStatusCodes {
    public static final Set<Integer> interruptedStatusCodes = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList(CommonStatusCodes.INTERNAL_ERROR, CommonStatusCodes.NETWORK_ERROR)));
}
