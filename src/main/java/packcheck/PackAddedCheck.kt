package packcheck

/** The pack-installed check under the name the server list imports. */
typealias PackAddedCheck = packstatus.PackInstallChecker
