package sdk.threeds;

import android.content.Context;

import com.privador.android.sdk.ThreeDsSdk;

import sdk.transaction.ChallengeTransaction;
import sdk.transaction.InvalidInputException;
import sdk.transaction.SdkKeyException;
import sdk.transaction.TransactionCreateException;

/**
 * The 3-D Secure SDK: made by a {@link ServiceBuilder}, initialized once, then it creates the
 * transactions.
 */
public interface SdkInstance {
    boolean isReady();

    /**
     * Gathers what the transactions need (the device data); the callback runs on the main thread.
     */
    void initialize(ResultCallback callback);

    Service getService();

    interface Service {
        /**
         * @param directoryServerId the id of one of the SDK's directory servers
         * @param messageVersion    the protocol version of the transaction's messages
         */
        ChallengeTransaction createTransaction(String directoryServerId, String messageVersion)
                throws InvalidInputException, SdkKeyException, TransactionCreateException;
    }

    class ServiceBuilder {
        private DirectoryServerList directoryServers = new DirectoryServerList();
        private AppInfo appInfo = new AppInfo();

        public void setDirectoryServers(DirectoryServerList directoryServers) {
            this.directoryServers = directoryServers;
        }

        public void setAppInfo(AppInfo appInfo) {
            this.appInfo = appInfo;
        }

        public SdkInstance build(Context context) {
            return new ThreeDsSdk(context.getApplicationContext(), directoryServers, appInfo);
        }
    }
}
