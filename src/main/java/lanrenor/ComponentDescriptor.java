/*
 * Mutable pairing of a tag string with a component class. Both values are set in the constructor
 * and can be replaced through the setters, with no null checks.
 */
package lanrenor;

/**
 * Associa uma tag à classe de um componente.
 */
public class ComponentDescriptor {
    protected String tag;

    protected Class classeComponente;


    public ComponentDescriptor(String tag, Class classeComponente) {
        this.tag = tag;
        this.classeComponente = classeComponente;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String texto) {
        this.tag = texto;
    }

    public Class getClasseComponente() {
        return this.classeComponente;
    }

    public void setClasseComponente(Class classeComponente) {
        this.classeComponente = classeComponente;
    }
}
