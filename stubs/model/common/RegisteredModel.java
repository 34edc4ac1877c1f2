// Stand-in for an ML Kit RemoteModel subclass: a custom model's key, named by the caller (a ModelInterfaceMap entry's class).
package model.common;

public class RegisteredModel extends RemoteModelKey {
    public RegisteredModel(String modelName) {
        super(modelName, null, "CUSTOM");
    }
}
