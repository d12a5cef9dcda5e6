/*
 * Holds one company's record as plain String and int fields, each read and written through a
 * matching getter and setter. No accessor validates, converts or derives anything: a setter stores
 * exactly what it is given, and a getter returns it unchanged. Because there is no constructor or
 * initialiser, every String field starts as null and every int field starts as 0. A reader
 * therefore cannot tell an int that was never set from one that was set to 0.
 */
package cn.melsatro.model;

/**
 * Only the implicit no-argument constructor exists, so callers build an instance empty and fill it
 * through the setters in any order; no setter depends on another having run first.
 */
public class CompanyDetail {

    /**
     * The id is kept as a String while userId further down is an int, so code that compares or
     * joins the two must convert one side itself.
     */
    private String base_Id;
    private String address;
    private String artMail;
    private String artOrdesired;
    private String artPeople;
    private String artPhone;
    private String artPlane;
    /**
     * The allowed values of auditType are decided elsewhere; this class accepts any int and reads
     * back 0 until a setter runs.
     */
    private int auditType;
    private String bank;
    /**
     * Amount-like fields such as capital and incomeRatio are stored as text, so arithmetic or
     * sorting on them needs parsing by the caller, and a malformed value is kept as given.
     */
    private String capital;
    private String companyName;
    /**
     * createAt, regDate and newHighComDate are all free-form Strings; no format is enforced, so
     * comparing them as dates depends on how the writer formatted them.
     */
    private String createAt;
    private String credit;
    /**
     * doctor, junior, master, regular and staffAll are ints with no lower or upper bound here; a
     * negative value is stored as readily as a positive one.
     */
    private int doctor;
    private String effect;
    private String field;
    private String garden;
    private String idea;
    private String incomeRatio;
    /**
     * isdel is an int rather than a boolean, so any mapping of 0 and non-zero to a meaning is up
     * to callers; unset, it reads as 0.
     */
    private int isdel;
    /**
     * isGarlic follows the same int pattern as isdel and reads 0 until set.
     */
    private int isGarlic;
    private String iso;
    private int junior;
    private String legalFaxes;
    private String legalPeople;
    private String legalPhone;
    private String legalPlane;
    private String mainProduct;
    private int master;
    /**
     * newHighCom, newHighComTax, onMarket, onMarketThree, outShingle, outShingleThree,
     * researchTax, studyOrexploit and tradeMark are ints that all share the 0 default.
     */
    private int newHighCom;
    private String newHighComDate;
    private int newHighComTax;
    private int onMarket;
    private int onMarketThree;
    private int outShingle;
    private int outShingleThree;
    private String performance;
    private String postalAddress;
    private String regDate;
    private String regType;
    private int regular;
    private int researchTax;
    private String returnOpinion;
    private String scopeOperation;
    private String section;
    private int staffAll;
    private int studyOrexploit;
    private int tradeMark;
    /**
     * userId is an int, so a value outside the int range cannot be held here and must be rejected
     * before it reaches the setter.
     */
    private int userId;
    private String villages;
    /**
     * photo is declared last, but its accessors sit between performance and postalAddress; field
     * and method order has no effect on behaviour.
     */
    private String photo;

    /**
     * The accessor name keeps the underscore, so a tool that derives property names from getters
     * and setters sees the property as base_Id.
     */
    public String getBase_Id() {
        return base_Id;
    }

    /**
     * Stores the reference as given, including null; nothing trims or checks the text.
     */
    public void setBase_Id(String base_Id) {
        this.base_Id = base_Id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getArtMail() {
        return artMail;
    }

    public void setArtMail(String artMail) {
        this.artMail = artMail;
    }

    public String getArtOrdesired() {
        return artOrdesired;
    }

    public void setArtOrdesired(String artOrdesired) {
        this.artOrdesired = artOrdesired;
    }

    public String getArtPeople() {
        return artPeople;
    }

    public void setArtPeople(String artPeople) {
        this.artPeople = artPeople;
    }

    public String getArtPhone() {
        return artPhone;
    }

    public void setArtPhone(String artPhone) {
        this.artPhone = artPhone;
    }

    public String getArtPlane() {
        return artPlane;
    }

    public void setArtPlane(String artPlane) {
        this.artPlane = artPlane;
    }

    public int getAuditType() {
        return auditType;
    }

    /**
     * Accepts any int with no range check, so an unknown audit code is stored silently.
     */
    public void setAuditType(int auditType) {
        this.auditType = auditType;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public String getCapital() {
        return capital;
    }

    public void setCapital(String capital) {
        this.capital = capital;
    }

    public String getCompanyName() {
        return companyName;
    }

    /**
     * A null or empty company name is accepted here; any required-field rule has to be enforced
     * before this call.
     */
    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCreateAt() {
        return createAt;
    }

    public void setCreateAt(String createAt) {
        this.createAt = createAt;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    public int getDoctor() {
        return doctor;
    }

    public void setDoctor(int doctor) {
        this.doctor = doctor;
    }

    public String getEffect() {
        return effect;
    }

    public void setEffect(String effect) {
        this.effect = effect;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getGarden() {
        return garden;
    }

    public void setGarden(String garden) {
        this.garden = garden;
    }

    public String getIdea() {
        return idea;
    }

    public void setIdea(String idea) {
        this.idea = idea;
    }

    public String getIncomeRatio() {
        return incomeRatio;
    }

    public void setIncomeRatio(String incomeRatio) {
        this.incomeRatio = incomeRatio;
    }

    /**
     * Returns the raw int, so a check written as a boolean test must compare it to 0 explicitly.
     */
    public int getIsdel() {
        return isdel;
    }

    public void setIsdel(int isdel) {
        this.isdel = isdel;
    }

    /**
     * Because this getter begins with "get", bean-style tools name the property isGarlic,
     * including the "is" prefix.
     */
    public int getIsGarlic() {
        return isGarlic;
    }

    public void setIsGarlic(int isGarlic) {
        this.isGarlic = isGarlic;
    }

    public String getIso() {
        return iso;
    }

    public void setIso(String iso) {
        this.iso = iso;
    }

    public int getJunior() {
        return junior;
    }

    public void setJunior(int junior) {
        this.junior = junior;
    }

    public String getLegalFaxes() {
        return legalFaxes;
    }

    public void setLegalFaxes(String legalFaxes) {
        this.legalFaxes = legalFaxes;
    }

    public String getLegalPeople() {
        return legalPeople;
    }

    public void setLegalPeople(String legalPeople) {
        this.legalPeople = legalPeople;
    }

    public String getLegalPhone() {
        return legalPhone;
    }

    public void setLegalPhone(String legalPhone) {
        this.legalPhone = legalPhone;
    }

    public String getLegalPlane() {
        return legalPlane;
    }

    public void setLegalPlane(String legalPlane) {
        this.legalPlane = legalPlane;
    }

    public String getMainProduct() {
        return mainProduct;
    }

    public void setMainProduct(String mainProduct) {
        this.mainProduct = mainProduct;
    }

    public int getMaster() {
        return master;
    }

    public void setMaster(int master) {
        this.master = master;
    }

    public int getNewHighCom() {
        return newHighCom;
    }

    public void setNewHighCom(int newHighCom) {
        this.newHighCom = newHighCom;
    }

    public String getNewHighComDate() {
        return newHighComDate;
    }

    /**
     * The date text is independent of the newHighCom flag; setting one never updates the other, so
     * callers keep them consistent.
     */
    public void setNewHighComDate(String newHighComDate) {
        this.newHighComDate = newHighComDate;
    }

    public int getNewHighComTax() {
        return newHighComTax;
    }

    public void setNewHighComTax(int newHighComTax) {
        this.newHighComTax = newHighComTax;
    }

    public int getOnMarket() {
        return onMarket;
    }

    public void setOnMarket(int onMarket) {
        this.onMarket = onMarket;
    }

    public int getOnMarketThree() {
        return onMarketThree;
    }

    public void setOnMarketThree(int onMarketThree) {
        this.onMarketThree = onMarketThree;
    }

    public int getOutShingle() {
        return outShingle;
    }

    public void setOutShingle(int outShingle) {
        this.outShingle = outShingle;
    }

    public int getOutShingleThree() {
        return outShingleThree;
    }

    public void setOutShingleThree(int outShingleThree) {
        this.outShingleThree = outShingleThree;
    }

    public String getPerformance() {
        return performance;
    }

    public void setPerformance(String performance) {
        this.performance = performance;
    }

    /**
     * Returns null when setPhoto was never called.
     */
    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPostalAddress() {
        return postalAddress;
    }

    public void setPostalAddress(String postalAddress) {
        this.postalAddress = postalAddress;
    }

    public String getRegDate() {
        return regDate;
    }

    public void setRegDate(String regDate) {
        this.regDate = regDate;
    }

    public String getRegType() {
        return regType;
    }

    public void setRegType(String regType) {
        this.regType = regType;
    }

    public int getRegular() {
        return regular;
    }

    public void setRegular(int regular) {
        this.regular = regular;
    }

    public int getResearchTax() {
        return researchTax;
    }

    public void setResearchTax(int researchTax) {
        this.researchTax = researchTax;
    }

    public String getReturnOpinion() {
        return returnOpinion;
    }

    public void setReturnOpinion(String returnOpinion) {
        this.returnOpinion = returnOpinion;
    }

    public String getScopeOperation() {
        return scopeOperation;
    }

    public void setScopeOperation(String scopeOperation) {
        this.scopeOperation = scopeOperation;
    }

    public String getSection() {
        return section;
    }

    public void setSection(String section) {
        this.section = section;
    }

    /**
     * Returns the stored staff figure as is; nothing here relates it to doctor, master, regular or
     * junior.
     */
    public int getStaffAll() {
        return staffAll;
    }

    public void setStaffAll(int staffAll) {
        this.staffAll = staffAll;
    }

    public int getStudyOrexploit() {
        return studyOrexploit;
    }

    public void setStudyOrexploit(int studyOrexploit) {
        this.studyOrexploit = studyOrexploit;
    }

    public int getTradeMark() {
        return tradeMark;
    }

    public void setTradeMark(int tradeMark) {
        this.tradeMark = tradeMark;
    }

    public int getUserId() {
        return userId;
    }

    /**
     * Overwrites the owner id with no check against base_Id; the two ids are kept separately.
     */
    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getVillages() {
        return villages;
    }

    public void setVillages(String villages) {
        this.villages = villages;
    }
}
