package checks

/** The pack-installed check under the name the create screen imports. */
typealias PackChecker = packstatus.PackInstallChecker
