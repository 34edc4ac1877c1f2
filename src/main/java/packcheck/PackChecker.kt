package packcheck

/** The pack-installed check under the name the feature list imports. */
typealias PackChecker = packstatus.PackInstallChecker
