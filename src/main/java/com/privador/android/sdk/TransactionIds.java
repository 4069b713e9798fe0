package com.privador.android.sdk;

import java.io.Serializable;

/**
 * The transaction ids that the 3DS server and the ACS gave in the authentication response.
 */
final class TransactionIds implements Serializable {
    private final String threeDsServerTransId;
    private final String acsTransId;

    TransactionIds(String threeDsServerTransId, String acsTransId) {
        this.threeDsServerTransId = threeDsServerTransId;
        this.acsTransId = acsTransId;
    }

    String getThreeDsServerTransId() {
        return threeDsServerTransId;
    }

    String getAcsTransId() {
        return acsTransId;
    }
}
