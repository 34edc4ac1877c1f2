// Stand-in for the ML Kit RemoteModel subclass that ModelInterfaceMap keys its entries on (used only as a class).
package model.common;

public class RegisteredModel extends RemoteModelKey {
}
