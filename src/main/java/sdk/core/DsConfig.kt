package sdk.core

import sdk.threeds.DirectoryServer

/**
 * Directory server configuration used when creating the SDK instance.
 *
 * @property directoryServers  Optional list of [DirectoryServer] definitions; only enabled ones are
 *                             passed to the SDK. Leave `null` when no explicit directory server
 *                             configuration is required.
 */
data class DsConfig(
    val directoryServers: List<DirectoryServer>? = null
)
