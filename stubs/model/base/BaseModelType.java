// Stand-in for ML Kit common's BaseModel enum, the key type of RemoteModelKey's EnumMap; no constant is used.
package model.base;

public enum BaseModelType {
}
